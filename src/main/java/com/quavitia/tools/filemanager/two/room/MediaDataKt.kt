/*
 * Turns MediaStore Files cursor rows into MediaItem2 objects and picks a list icon for a file.
 * PROJECTION_COLUMNS names the columns to query, and the converters read those same columns by
 * name, so the cursor should come from a query using this projection. convertToMediaData drops
 * rows that are empty, hidden, missing or directories, and works out the folder path and name.
 * convertToMediaData4Trash keeps every row whose DATA is non-null. getIcon maps a MIME type and
 * display name to a drawable resource, the content Uri, or an APK icon supplied by the caller.
 */
package com.quavitia.tools.filemanager.two.room

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.quavitia.tools.filemanager.two.R
import app.cursor.getMimeType
import app.cursor.isApk
import app.cursor.isAudio
import app.cursor.isDoc
import app.cursor.isHtml
import app.cursor.isImage
import app.cursor.isPdf
import app.cursor.isPpt
import app.cursor.isVideo
import app.cursor.isXls
import app.cursor.isZip
import app.convert.MediaItem2
import java.io.File

/**
 * Chosen once by SDK level; RELATIVE_PATH exists only from Android Q, so the older array leaves it
 * out.
 */
val PROJECTION_COLUMNS =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.RELATIVE_PATH
        )
    } else {
        arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE
        )
    }

private fun isHiddenPath(path: String?): Boolean {
    // Any dot right after a slash counts as hidden, so both "/sdcard/.thumbnails/a.jpg" and
    // "/x/.nomedia" match.
    return path?.contains("/.") == true
}

private fun getParentPath(data: String, displayName: String): String {
    return try {
        // Cuts "/name" out of the full path, so "/sdcard/Music/a.mp3" with "a.mp3" gives
        // "/sdcard/Music".
        data.replace("/$displayName", "")
    } catch (e: Exception) {
        data
    }
}

private fun lastSegment(path: String): String {
    return try {
        path.split("/").last()
    } catch (e: Exception) {
        path
    }
}

private fun removeExtension(name: String): String {
    return if (name.contains(".")) name.substring(0, name.lastIndexOf(".")) else name
}

// Last non-empty segment of the path, or "Root" when every segment is empty.
private fun lastPathName(path: String?): String? {
    return try {
        var lastPath = ""
        val paths = path!!.split("/")
        // Walks backwards and stops one step after a non-empty segment is taken, which skips
        // trailing slashes: "DCIM/Camera/" splits to ["DCIM","Camera",""] and yields "Camera".
        for (index in paths.lastIndex downTo 0) {
            if (lastPath.isNotEmpty()) {
                break
            }
            lastPath = paths[index]
        }
        if (lastPath.isEmpty()) "Root"
        else lastPath
    } catch (e: Exception) {
        // Reached when path is null, because path!! throws, so a null path gives null.
        path
    }
}

private fun joinPath(path: String, name: String): String {
    return "$path/$name"
}

/**
 * Both accessors hand out the same array instance, so writing into it changes the projection for
 * every later query.
 */
fun getProjectionColumns(): Array<String> = PROJECTION_COLUMNS

/**
 * The JvmName keeps this static wrapper from clashing on the JVM with the extension function of
 * the same name and parameters.
 */
@JvmName("convertCursorToMediaData")
fun convertToMediaData(cursor: Cursor, uri: Uri, getMediaType: Cursor.() -> Int = { getInt(getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) }): MediaItem2? =
    cursor.convertToMediaData(uri, getMediaType)

@get:JvmName("projectionColumnsValue")
val projectionColumns: Array<String> get() = PROJECTION_COLUMNS

fun String.is1() {
}

fun Cursor.convertToMediaData(uri: Uri, getMediaType: Cursor.() -> Int =
    { getInt(getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) }): MediaItem2? {
    val id = getInt(getColumnIndex(MediaStore.Files.FileColumns._ID))
    val mediaType = getMediaType(this)
    val modifyDate = getLong(getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
    val size = getLong(getColumnIndex(MediaStore.Files.FileColumns.SIZE))
    // Zero-byte rows are rejected before any string column is read.
    if (size == 0L) {
        return null
    }
    var name: String? = getString(getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
    val data = getString(getColumnIndex(MediaStore.Files.FileColumns.DATA))
    return data?.let {
        if (isHiddenPath(data)) {
            return null
        }
        val path: String
        // On Q and later the row needs both a display name and RELATIVE_PATH, so path is relative,
        // such as "Download/". Before Q it is the absolute parent folder taken from DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = if (name != null) {
                getString(getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)) ?: return null
            } else {
                return null
            }
        } else {
            if (!File(data).exists()) {
                return null
            }
            if (name == null) {
                // Before Q a missing display name falls back to the last segment of DATA, so name
                // is non-null from here on.
                name = lastSegment(data)
            }
            path = getParentPath(data, name!!)
        }

        // On Q and later no existence check has run yet, so a missing file passes here and only
        // existing directories are dropped.
        if (File(data).exists() && File(data).isDirectory) {
            return null
        }
        val mimeType =
            getString(getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)) ?: getMimeType(name!!)
        // An empty title becomes the name without its last extension: "song.mp3" gives "song".
        val title = getString(getColumnIndex(MediaStore.Files.FileColumns.TITLE)).let {
            if (it.isNullOrEmpty()) {
                removeExtension(name!!)
            } else {
                it
            }
        }

        MediaItem2(
            id.toLong(),
            size,
            data,
            title,
            mimeType,
            mediaType,
            name,
            modifyDate,
            lastPathName(path) ?: "",
            path,
            ContentUris.withAppendedId(uri, id.toLong())
        )
    }
}

/**
 * The trash variant does no filtering for size, hidden paths or existence. It assumes DISPLAY_NAME
 * is non-null, because name goes straight into getMimeType and removeExtension.
 */
@RequiresApi(Build.VERSION_CODES.R)
fun Cursor.convertToMediaData4Trash(
    uri: Uri,
    getMediaType: Cursor.() -> Int =
        { getInt(getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) }
): MediaItem2? {
    val id = getInt(getColumnIndex(MediaStore.Files.FileColumns._ID))
    val mediaType = getMediaType(this)
    val modifyDate = getLong(getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
    val size = getLong(getColumnIndex(MediaStore.Files.FileColumns.SIZE))
    val name = getString(getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
    val data = getString(getColumnIndex(MediaStore.Files.FileColumns.DATA))
    return data?.let {
        // A missing RELATIVE_PATH becomes "", and lastPathName("") then gives "Root".
        val path = getString(getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)) ?: ""
        val mimeType = getString(getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
            ?: getMimeType(name)
        val title = getString(getColumnIndex(MediaStore.Files.FileColumns.TITLE)).let {
            if (it.isNullOrEmpty()) {
                removeExtension(name)
            } else {
                it
            }
        }

        MediaItem2(
            id.toLong(),
            size,
            data,
            title,
            mimeType,
            mediaType,
            name,
            modifyDate,
            lastPathName(path) ?: "",
            path,
            ContentUris.withAppendedId(uri, id.toLong())
        )
    }
}

fun getIcon(
    mimeType: String,
    displayName: String,
    uri: Uri,
    apkIcon: () -> Any = { R.drawable.ic_baseline_android_24 }
): Any {
    // The first match wins, so ".aac" gets its own icon before the general audio check, and ".txt"
    // is tested before the spreadsheet check.
    return when {
        displayName.endsWith(".aac") -> R.mipmap.ic_file_aac
        isAudio(mimeType) -> R.mipmap.ic_file_mp3
        isPdf(mimeType) -> R.mipmap.ic_file_pdf
        isPpt(mimeType) -> R.mipmap.ic_file_ppt
        displayName.endsWith(".txt") -> R.mipmap.ic_file_txt
        isXls(displayName) -> R.mipmap.ic_file_xls
        // Video and image entries return the content Uri itself, so the caller can load a
        // thumbnail instead of a fixed drawable.
        isVideo(mimeType) -> uri
        isImage(mimeType) -> uri
        isApk(mimeType) || displayName.endsWith(".apk") -> apkIcon()
        isHtml(mimeType) -> R.mipmap.ic_file_html
        isDoc(mimeType) -> R.mipmap.ic_file_doc
        // Besides isZip, two compressed MIME types and the ".rar" extension share the zip icon.
        isZip(mimeType) || mimeType == "application/x-zip-compressed"
                || mimeType == "application/x-rar-compressed" || displayName.endsWith(".rar") -> R.mipmap.ic_file_zip
        displayName.endsWith(".json") -> R.mipmap.ic_file_json
        else -> R.mipmap.ic_file_unknow
    }
}
