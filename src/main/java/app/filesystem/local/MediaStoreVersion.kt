/*
 * Chooses the MediaStore column projection and answers API level checks for the running platform.
 * The projection is built once, when the object is first used, and includes RELATIVE_PATH only on
 * API 30 or later.
 */
package app.filesystem.local

import android.os.Build
import android.provider.MediaStore

object MediaStoreVersion {
    /**
     * The later branch lists eight columns and the earlier one lists seven; the only difference is
     * RELATIVE_PATH at the end.
     */
    private val projection: Array<String> = when {
        isApi30OrLater() -> arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.RELATIVE_PATH,
        )
        else -> arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED,
        )
    }

    /**
     * Every call returns the same array instance, so a caller that writes into it changes what
     * later callers receive.
     */
    fun getProjection(): Array<String> = projection

    fun isApi29OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun isApi30OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
}
