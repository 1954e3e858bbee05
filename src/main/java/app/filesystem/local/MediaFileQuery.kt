/*
 * Turns MediaStore cursor rows into MediaStoreInfo records and drops rows it cannot use. readRow
 * reads the columns named by the MediaStoreVersion projection. It fills in missing values from the
 * relative_path column on API 30 and later, and from the DATA path on older versions. The private
 * helpers do the path and name string work that this needs.
 */
package app.filesystem.local

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import folder.cache.CursorProvider
import app.cursor.getMimeType
import java.io.File

object MediaFileQuery : CursorProvider<MediaStoreInfo>() {

    /**
     * Trailing slashes on the prefix are trimmed, so "DCIM/Camera/" and "a.jpg" give
     * "DCIM/Camera/a.jpg".
     */
    private fun joinPath(prefix: String, name: String): String = "${prefix.trimEnd('/')}/$name"

    private fun nameFromPath(path: String): String {
        return try {
            path.split("/").last()
        } catch (e: Exception) {
            path
        }
    }

    private fun lastPathSegment(relativePath: String): String {
        return try {
            // Trimming first makes "DCIM/Camera/" yield "Camera" instead of an empty last segment.
            relativePath.trimEnd('/').split("/").last()
        } catch (e: Exception) {
            relativePath
        }
    }

    private fun stripNameSuffix(path: String, displayName: String): String {
        return try {
            // Every "/name" occurrence is removed, so "/sd/DCIM/a.jpg" with "a.jpg" gives
            // "/sd/DCIM".
            path.replace("/$displayName", "", false)
        } catch (e: Exception) {
            path
        }
    }

    private fun stripExtension(name: String): String {
        var result = name
        if (result.contains(".")) {
            // Cuts at the first dot, so "clip.final.mp4" becomes "clip".
            val index = result.indexOf(".")
            result = result.substring(0, index)
        }
        return result
    }

    override fun getProjection(): Array<String> = MediaStoreVersion.getProjection()

    override fun readRow(c: Cursor, uri: Uri?): MediaStoreInfo? {
        if (uri == null)
            return null

        val id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID))

        val contentUri = ContentUris.withAppendedId(uri, id.toLong())
        val dateModified = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
        val fileSize = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.SIZE))
        // Rows reporting zero bytes are skipped.
        if (fileSize == 0L)
            return null

        val displayName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
        val dataPath = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA))

        val fullPath: String
        val displayNameResolved: String
        val relativePath: String

        if (MediaStoreVersion.isApi30OrLater()) {
            // On API 30 and later, a row needs both a display name and a relative path; the DATA
            // column is preferred, else the path is built from the two.
            displayNameResolved = displayName ?: return null
            relativePath = c.getString(c.getColumnIndex("relative_path")) ?: return null
            fullPath = dataPath ?: joinPath(relativePath, displayNameResolved)
        } else {
            // Older versions require the DATA path and derive the name and folder from it.
            fullPath = dataPath ?: return null
            displayNameResolved = displayName ?: nameFromPath(fullPath)
            relativePath = stripNameSuffix(fullPath, displayNameResolved)
        }
        // Skip rows that point at an existing directory
        if (File(fullPath).exists() && File(fullPath).isDirectory)
            return null

        val mime = c.getString(c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)) ?: getMimeType(displayNameResolved)
        val titleColumn = c.getString(c.getColumnIndex(MediaStore.MediaColumns.TITLE))
        val title = if (titleColumn.isNullOrEmpty()) stripExtension(displayNameResolved) else titleColumn
        val folder = lastPathSegment(relativePath)

        return MediaStoreInfo(id, fileSize, fullPath, title, mime, displayNameResolved, dateModified, folder, relativePath, contentUri)
    }

}
