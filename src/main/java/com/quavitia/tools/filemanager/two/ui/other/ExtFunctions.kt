/*
 * Resolves a file path to a MediaStore content URI by guessing its MIME type from the extension,
 * and turns saved favorite records into FileInfo objects under the storage root.
 * getMediaUriFromPath relies on getMimeType, which relies on getFileExtension, to pick which media
 * collection to query. Both suspend functions do their work on the IO dispatcher.
 */
package com.quavitia.tools.filemanager.two.ui.other

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.quavitia.tools.filemanager.two.room.FavoriteFolder
import com.quavitia.tools.filemanager.two.utli.MediaUtils
import com.quavitia.tools.folder.action.data.FileInfo
import helper.FolderTypes
import storage.StorageManager
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.provider.MediaStore

suspend fun getMediaUriFromPath(context: Context, path: String): Uri? = withContext(Dispatchers.IO) {
    val file = File(path)
    val mimeType = getMimeType(file)
    val uri = when {
        mimeType.contains("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        mimeType.contains("audio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        mimeType.contains("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else -> MediaUtils.defaultUri
    }
    if (uri == MediaUtils.defaultUri) {
        return@withContext null
    }

    var fileUri: Uri? = null
    // Matches the row whose DATA column equals the path exactly, and appends the first row's _ID
    // to the collection URI.
    val cursor = context.contentResolver.query(
        uri, null, MediaStore.MediaColumns.DATA + "= ?", arrayOf(path), null
    )
    if (cursor != null && cursor.moveToFirst()) {
        val uriId = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
        if (uriId >= 0) {
            fileUri = ContentUris.withAppendedId(
                uri,
                cursor.getLong(uriId)
            )
        }
    }
    // When no row matches or the _ID column is absent, the raw path is parsed as a Uri instead.
    if (fileUri == null) {
        fileUri = Uri.parse(path)
    }

    cursor?.close()
    fileUri
}

/**
 * 根据文件获取ContentType类型（mime_type）
 */
fun getMimeType(file: File): String {
    val extension = getFileExtension(file) ?: return "file/*"
    val mineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    if (mineType != null && !mineType.isEmpty()) {
        return mineType
    }
    return "file/*"
}

/**
 * 根据文件获取后缀名
 */
fun getFileExtension(file: File?): String? {
    if (file == null || !file.exists() || file.isDirectory) {
        return null
    }
    val fileName = file.name
    if ("" == fileName) {
        return null
    }
    // A leading dot counts as no extension, so ".nomedia" returns null rather than "nomedia".
    if (fileName.startsWith(".")) {
        return null
    }
    val index = fileName.lastIndexOf(".")
    if (index == -1) {
        return null
    }
    // Takes the text after the last dot and lowercases it with a fixed locale, so "backup.tar.GZ"
    // gives "gz".
    return fileName.substring(index + 1).lowercase(Locale.US)
}

suspend fun mediaToMFile(mediaList: Collection<FavoriteFolder>): Collection<FileInfo> = withContext(Dispatchers.IO) {
    val rootFile = StorageManager.getInstance().getRootFile()
    val mFileList = mutableListOf<FileInfo>()
    mediaList.forEach { mediaData ->
        val nowFolder = withContext(Dispatchers.IO) {
            rootFile.findFile(
                mediaData.fullPath()
            )?.resolve()
        }
        // Folder-type records add the entry at fullPath itself; other records treat fullPath as
        // the parent and look up the child called name. Entries that fail to resolve are skipped,
        // so the result can be shorter than the input.
        if (FolderTypes.isFolderType(mediaData.type)) {
            if (nowFolder != null) {
                mFileList.add(nowFolder)
            }
        } else {
            val itemFile = nowFolder?.getChild(mediaData.name)
            if (itemFile != null) {
                mFileList.add(itemFile)
            }
        }
    }
    mFileList
}
