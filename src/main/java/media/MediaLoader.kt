package media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import model.FileItem

/** Reads the device's media files from MediaStore. */
object MediaLoader {

    const val NEWEST_FIRST = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"

    fun loadVideos(context: Context): List<MediaFile> =
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, emptyArray(), NEWEST_FIRST) { item, _ -> MediaFile(item) }

    /** Each row as a [FileItem] (relative path, name, type, size, uri), handed to [make] with the cursor. */
    fun <T> query(context: Context, uri: Uri, extra: Array<String>, sort: String, make: (FileItem, Cursor) -> T): List<T> {
        val columns = FileItem.COLUMNS + extra
        return context.contentResolver.query(uri, columns, null, null, sort)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) make(FileItem.fromCursor(columns, cursor), cursor) else null }.toList()
        } ?: emptyList()
    }
}
