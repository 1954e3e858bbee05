/*
 * Shows a short toast for a string resource, and maps a file's lowercased extension to a MIME
 * type.
 */
package com.fenvaro.video.videoutils

import android.content.Context
import android.webkit.MimeTypeMap
import android.widget.Toast
import java.io.File

/** Small helpers of the SAF file operations. */
object Utils {
    fun showToast(context: Context, resId: Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()

    /** From the file's extension; anything unknown is a plain binary. */
    fun getMimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
}
