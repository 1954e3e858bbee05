/*
 * Writes each message with Log.d under the caller's tag.
 */
package app.media.util

import android.util.Log

/**
 * Debug log of the gallery's data layer.
 */
object LogHelper {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
