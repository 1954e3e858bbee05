/*
 * Serves MediaStore-style content uris from an in-memory SQLite database, so tests can put real
 * files on disk and have the gallery read them back through the content resolver. The companion's
 * add writes the file, fills a row of MediaStore columns and inserts it through the resolver,
 * which routes to insert here. The uri's second path segment picks the table, and a trailing id
 * narrows the selection to that row. Insert and delete send a change notification for the uri, and
 * that notification is what reaches content observers registered on it.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Test stand-in for MediaStore's provider (authority "media"): the external images and video
 * tables in an in-memory SQLite database, with query, insert, update and delete by uri.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * Set only in onCreate, which the provider's registration runs, so every query, insert, update
     * and delete assumes registration has happened first.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null database name makes the helper open an in-memory database, so each registration
        // starts with empty tables; with version 1 and no file, onCreate always runs and onUpgrade
        // is never needed.
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                // Both tables get the same columns; is_trashed defaults to 0, so rows added
                // through add never set it and start out untrashed.
                for (table in listOf("images", "video")) {
                    db.execSQL(
                        "CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, " +
                            "mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, " +
                            "datetaken INTEGER, date_added INTEGER, date_modified INTEGER, latitude REAL, longitude REAL, " +
                            "orientation INTEGER, duration INTEGER, resolution TEXT, is_trashed INTEGER DEFAULT 0)"
                    )
                }
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    private fun table(uri: Uri) = if (uri.pathSegments[1] == "video") "video" else "images"

    /**
     * An id uri has a fourth segment: external/images/media/7 gives "_id = 7", and a caller
     * selection "size > 0" becomes "_id = 7 AND (size > 0)"; a non-numeric last segment makes
     * toLong throw.
     */
    private fun where(uri: Uri, selection: String?): String? =
        if (uri.pathSegments.size > 3) "_id = ${uri.lastPathSegment!!.toLong()}" + (selection?.let { " AND ($it)" } ?: "") else selection

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder)

    override fun getType(uri: Uri): String = if (table(uri) == "video") "video/*" else "image/*"

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that value is
     * appended to the uri as it stands.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert(table(uri), null, values)
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        db.delete(table(uri), where(uri, selection), selectionArgs).also { context!!.contentResolver.notifyChange(uri, null) }

    /**
     * Unlike insert and delete, update sends no change notification, so content observers do not
     * hear of it.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        db.update(table(uri), values, where(uri, selection), selectionArgs)

    companion object {
        /** Writes a file of size bytes under dir and adds it to MediaStore; returns its uri. */
        fun add(
            context: Context, dir: File, name: String, size: Int, taken: Long,
            video: Boolean = false, latitude: Double = 0.0, longitude: Double = 0.0
        ): Uri {
            dir.mkdirs()
            // The bytes run 0, 1, 2 and wrap at 256, so the file's length is exactly size.
            val file = File(dir, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DATA, file.absolutePath)
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
                put(MediaStore.MediaColumns.MIME_TYPE, if (video) "video/mp4" else "image/jpeg")
                put(MediaStore.MediaColumns.SIZE, size)
                put(MediaStore.MediaColumns.WIDTH, 640)
                put(MediaStore.MediaColumns.HEIGHT, 480)
                // Files in the same directory share a bucket: the id is the hash of the lowercased
                // absolute path, and the name is the directory's last part, such as "Camera".
                put("bucket_id", dir.absolutePath.lowercase().hashCode())
                put("bucket_display_name", dir.name)
                put("datetaken", taken)
                // datetaken stays in milliseconds while date_added and date_modified are stored in
                // seconds, so a taken value of 1 700 000 000 123 gives 1 700 000 000.
                put(MediaStore.MediaColumns.DATE_ADDED, taken / 1000)
                put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000)
                put("latitude", latitude)
                put("longitude", longitude)
                // Only video rows get a duration of 3000; image rows leave that column null.
                if (video) put("duration", 3000)
            }
            val table = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // The resolver routes this to insert above when the provider is registered under the
            // "media" authority; the !! throws if the resolver returns null.
            return context.contentResolver.insert(table, values)!!
        }
    }
}
