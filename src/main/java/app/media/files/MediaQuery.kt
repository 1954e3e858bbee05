/*
 * Builds MediaStore projections and MIME-type selection clauses for document, e-book, archive and
 * package categories. It also runs a query that loads package entries from the external Files
 * collection into a list of MediaItem2. Cancellation is polled once per row through a caller
 * lambda, and the cursor is closed on every exit path.
 */
package app.media.files

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import app.convert.MediaItem2
import app.cursor.closeQuietly
import app.file.util.queryOrNull
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns
import java.net.SocketException

/**
 * API 29 and above adds RELATIVE_PATH to the projection.
 */
val TEMP_PROJECTION = if (Build.VERSION.SDK_INT >= 29) {
    arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.TITLE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.RELATIVE_PATH
    )
} else {
    arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.TITLE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_MODIFIED
    )
}
/**
 * The raw string keeps its newlines and indentation, which SQL treats as whitespace.
 */
const val DOCUMENT_SELECTION = """( 
            (mime_type = 'application/msword') or 
            (mime_type = 'application/vnd.openxmlformats-officedocument.wordprocessingml.document') or
            (mime_type = 'application/vnd.ms-excel') or
            (mime_type = 'application/vnd.openxmlformats-officedocument.spreadsheetml.sheet') or
            (mime_type = 'application/vnd.ms-powerpoint') or
            (mime_type = 'application/vnd.openxmlformats-officedocument.presentationml.presentation') or
            (mime_type = 'application/rtf') or
            (mime_type = 'text/html') or
            (mime_type = 'text/xml')
        )"""

const val E_BOOK_SELECTION =
    ("((mime_type = 'application/pdf') or"
            + "(mime_type = 'text/plain'))")

const val ZIP_SELECTION =
    ("(mime_type = 'application/zip')")

/**
 * Any row matching one of the three category clauses is selected.
 */
const val SEARCH_SELECTION =
    "($ZIP_SELECTION OR $E_BOOK_SELECTION OR $DOCUMENT_SELECTION)"

/**
 * From Q onward only DISPLAY_NAME is matched by extension. Earlier versions also match the DATA
 * path.
 */
private val PACKAGE_SELECTION_DATA =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        "(${MediaStore.MediaColumns.DISPLAY_NAME} LIKE '%.apk')"
    } else {
        "(${MediaStore.MediaColumns.DATA} LIKE '%.apk') or (${MediaStore.MediaColumns.DISPLAY_NAME} LIKE '%.apk')"
    }

val PACKAGE_SELECTION =
    """(
             $PACKAGE_SELECTION_DATA or
            (mime_type = 'application/vnd.android.package-archive')
        )"""

@SuppressLint("Recycle")
fun queryMediaItems(isCancel: () -> Boolean, context: Context?): MutableList<MediaItem2> {
    // The projection comes from getProjectionColumns, not TEMP_PROJECTION. A null context or a
    // null cursor yields an empty list.
    val c = context?.contentResolver?.queryOrNull(
        MediaStore.Files.getContentUri("external"),
        getProjectionColumns(), PACKAGE_SELECTION, null, null
    )
    val mutableList = mutableListOf<MediaItem2>()
    c?.let { cursor ->
        try {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Thrown on cancel so that it is rethrown below and ends the loop
                        if (isCancel.invoke()) {
                            throw SocketException("return forEach")
                        }
                        val mediaItem2 = cursor.convertToMediaData(
                            MediaStore.Files.getContentUri("external")
                        )
                        // Rows that convert to null are skipped.
                        mediaItem2?.let {
                            mutableList.add(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any other exception from one row is logged and the scan moves to the
                        // next row. The SocketException marker is rethrown, then swallowed by the
                        // outer catch, which ends the loop.
                        if (e is SocketException) {
                            throw e
                        }
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs after normal completion, cancellation or failure alike.
            cursor.closeQuietly()
        }
    }
    // After cancellation this holds the items collected before it.
    return mutableList
}
