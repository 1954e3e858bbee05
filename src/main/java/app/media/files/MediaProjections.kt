/*
 * Picks the MediaStore column list for audio file queries once, based on the SDK level of the
 * device it runs on.
 */
package app.media.files

import android.os.Build
import android.provider.MediaStore

// RELATIVE_PATH only exists from Android Q on
val AUDIO_PROJECTION_COLUMNS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.TITLE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.RELATIVE_PATH
    )
} else {
    // Holds the same seven columns in the same order as the Q list, only without RELATIVE_PATH.
    // Code that reads rows below Q must not expect that column to be present.
    arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.TITLE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DATE_MODIFIED
    )
}
