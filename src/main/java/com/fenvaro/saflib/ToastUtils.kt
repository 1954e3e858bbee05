/*
 * Shows a short toast from a string resource, and finds a file's MIME type from its lowercased
 * extension, falling back to the generic binary type when the platform map has no entry.
 */
package com.fenvaro.saflib

import android.content.Context
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.annotation.StringRes
import java.io.File

/**
 * The SAF helper's toast and the MIME type a document is created with.
 */
object ToastUtils {

    fun showToast(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    fun getMimeType(file: File): String {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"
    }
}
