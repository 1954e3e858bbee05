/*
 * Local file helpers that size single files and whole directory trees, turn a content URI into a
 * file URI through its media data column, flatten a node tree into its files, pick a MIME type
 * from the extension, and ask the media scanner to index paths. getDirectorySize sums getFileSize
 * over its tree, and getMimeType depends on getFileExtension.
 */
package app.file.util

import android.content.Context
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.filesystem.local.FileNode
import app.filesystem.local.children
import app.filesystem.local.isDirectory
import com.quavitia.tools.filemanager.two.App
import java.io.File
import java.util.Locale

fun getFileSize(file: File): Long {
    // Missing files and any name containing ".trashed" count as 0 bytes, so such files also add
    // nothing to directory totals.
    val length = if (file.exists() && !file.name.contains(".trashed")) {
        file.length()
    } else 0L
    return length
}

fun resolveContentUri(contentUri: Uri): Uri? {
    var uri: Uri? = contentUri
    val uriString = contentUri.toString()
    // Only content URIs are queried; any other URI is returned unchanged, and a content URI with
    // no row, no data column or a null path yields null.
    if (uriString.startsWith("content://")) {
        App.context.let { context ->
            val cursor: Cursor? = context.contentResolver.query(
                contentUri,
                arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null
            )
            uri = if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                cursor.moveToFirst()
                val path: String? = if (columnIndex >= 0) cursor.getString(columnIndex) else null
                path?.let { Uri.fromFile(File(it)) }
            } else null
            cursor?.close()
        }
    }
    return uri
}

fun collectLeafFiles(file: FileNode): List<FileNode> {
    val list = mutableListOf<FileNode>()
    file.children.forEach {
        // Depth-first: directories are descended into but never added, so only non-directory nodes
        // appear in the result.
        if (it.isDirectory) {
            list.addAll(collectLeafFiles(it))
        } else {
            list.add(it)
        }
    }
    return list
}

fun getDirectorySize(file: File): Long =
    file.listFiles()?.sumOf {
        if (it.isDirectory) getDirectorySize(it)
        else getFileSize(it)
    } ?: 0L

@JvmName("mimeTypeOf")
fun File.getMimeType(): String = getMimeType(this)

fun getMimeType(file: File): String {
    val extension = getFileExtension(file)
    // Used when there is no extension or the system map knows none for it.
    var type = "file/*"
    if (extension != null) {
        val newType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        if (!newType.isNullOrEmpty()) type = newType
    }
    return type
}

private fun getFileExtension(file: File?): String? {
    if (file != null && file.exists() && !file.isDirectory) {
        val name = file.name
        if (name == "") return null
        // 文件没后缀，以 . 结尾
        if (name.endsWith(".")) return null
        val index = name.lastIndexOf(".")
        // Text after the last dot, lowercased with a fixed locale, so "Photo.JPG" gives "jpg" and
        // "notes" gives null.
        return if (index == -1) null else name.substring(index + 1).lowercase(Locale.US)
    }
    return null
}

fun scanMediaFiles(
    context: Context?,
    emm: MediaScannerConnection.OnScanCompletedListener?,
    vararg pathsArray: String
) {
    MediaScannerConnection.scanFile(context, pathsArray, null, emm)
}
