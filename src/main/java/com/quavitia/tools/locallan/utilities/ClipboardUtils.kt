/*
 * Gathers helpers the server screens call: date and size text, a file's kind from its extension,
 * the icon and tint for a kind, plain-text clipboard copy, a toast and a version check. fileType
 * produces the TYPE_ constants and iconOf and colorOf consume them. fileType looks only at the
 * last extension, ignoring case: "a.tar.gz" is an archive by "gz", "PHOTO.JPG" an image, and a
 * name with no dot falls to TYPE_FILE. isCopying is the only state, a flag set and read by others.
 */
package com.quavitia.tools.locallan.utilities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import com.quavitia.tools.locallan.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formatting, file kinds and the clipboard for the server screens. */
object ClipboardUtils {
    const val TYPE_FOLDER = 0
    const val TYPE_FILE = 1
    const val TYPE_IMAGE = 2
    const val TYPE_VIDEO = 3
    const val TYPE_AUDIO = 4
    const val TYPE_DOCUMENT = 5
    const val TYPE_ARCHIVE = 6
    const val TYPE_APK = 7

    /** True while a copy on the server waits for its target. */
    var isCopying = false

    /**
     * A new formatter per call, since SimpleDateFormat is not safe to share across threads; the
     * time is shown in the device's zone to the minute.
     */
    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))

    /**
     * Below 1024 bytes the raw count shows: 512 gives "512 B". Above that it divides by 1024 until
     * the value is under 1024 or reaches TB: 1536 gives "1.50 KB" and 5368709120 gives "5.00 GB".
     * Sizes past TB stay in TB, so 2048 TB prints "2048.00 TB".
     */
    fun formatSize(size: Long): String {
        if (size < 1024) return "$size B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.US, "%.2f %s", value, units[unit])
    }

    /** The kind of a file by its extension. */
    fun fileType(name: String): Int = when (name.substringAfterLast('.', "").lowercase(Locale.US)) {
        "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic" -> TYPE_IMAGE
        "mp4", "mkv", "avi", "mov", "3gp", "webm" -> TYPE_VIDEO
        "mp3", "wav", "flac", "aac", "ogg", "m4a" -> TYPE_AUDIO
        "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx" -> TYPE_DOCUMENT
        "zip", "rar", "7z", "tar", "gz" -> TYPE_ARCHIVE
        "apk" -> TYPE_APK
        else -> TYPE_FILE
    }

    /**
     * Only folders get their own icon; every other kind shares the file icon.
     */
    fun iconOf(type: Int): Int = if (type == TYPE_FOLDER) R.drawable.ic_folder_lan else R.drawable.ic_file_lan

    /**
     * Three tints: folders; images and videos together; everything else.
     */
    fun colorOf(type: Int): Int = when (type) {
        TYPE_FOLDER -> R.color.lan_folder_color
        TYPE_IMAGE, TYPE_VIDEO -> R.color.lan_media_color
        else -> R.color.lan_file_color
    }

    /**
     * Replaces the clipboard's current content with a plain-text clip labelled "path".
     */
    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("path", text))
    }

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Android 11 is API level 30.
     */
    fun isAndroid11OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
