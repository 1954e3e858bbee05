/*
 * Queries the external MediaStore files table for rows that match common archive MIME types or
 * file endings, and turns each cursor row into a MediaItem2. The returned mutable list is empty
 * when there is no resolver, no cursor or no matching rows.
 */
package app.media.files

import android.annotation.SuppressLint
import android.content.Context
import android.provider.MediaStore
import app.convert.MediaItem2
import app.file.util.queryOrNull
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns

object ArchiveQuery {

    private val archiveMimeType = setOf(
        "application/x-zip-compressed",
        "application/zip",
        "application/octet-stream",
        "application/x-7z-compressed"
    )

    /**
     * Rows match either by MIME type or by path ending for RAR, CAB and 7z, so a file stored with
     * a generic or missing type can still match on its extension.
     */
    const val ARCHIVES_SELECTION = """( 
                (mime_type = 'application/x-zip-compressed') or 
                (mime_type = 'application/zip') or 
                (mime_type = 'application/x-rar-compressed') or
                (mime_type = 'application/x-7z-compressed') or
                (mime_type = 'application/octet-stream') or
                (_data like '%.rar') or
                (_data like '%.cab') or
                (_data like '%.7z')
            )"""

    @SuppressLint("Recycle")
    fun queryArchives(context: Context): MutableList<MediaItem2> {
        val zipL = mutableListOf<MediaItem2>()
        context.contentResolver?.run {
            val cursor = queryOrNull(
                MediaStore.Files.getContentUri("external"),
                getProjectionColumns(),
                ARCHIVES_SELECTION,
                null,
                null
            )
            cursor?.use { c ->
                while (c.moveToNext()) {
                    val mediaItem = convertToMediaData(c, MediaStore.Files.getContentUri("external"))
                    // A row that cannot be converted is skipped, and the query goes on with the
                    // next row.
                    if (mediaItem != null) {
                        zipL.add(mediaItem)
                    }
                }
            }
        }
        return zipL
    }
}
