/*
 * Holds the in-memory MediaStore and two helpers the Robolectric tests share. Query, insert,
 * update and delete all work on one SQLite table, and an id at the end of a URI is added to the
 * where clause. openFile opens a row's _data file, and call answers delete requests with a
 * PendingIntent. resetVideoStores clears the singletons by reflection before each test, and
 * awaitValue is how every test waits for the stores' background work to show.
 */
package com.fenvaro.videostore

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The MediaStore's video table for tests (authority "media"), in memory; a row's file is its _data
 * (one inserted without it goes under the app's external files by its relative path). A delete
 * request answers a PendingIntent, as the system's does.
 */
class TestMediaProvider : ContentProvider() {
    /**
     * A database created with a null path lives only in memory, so each registered provider starts
     * with an empty table.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, " +
                "duration INTEGER, width INTEGER, height INTEGER, date_modified INTEGER, mime_type TEXT, _size INTEGER, " +
                "relative_path TEXT, is_pending INTEGER)")
    }

    override fun onCreate() = true

    /**
     * For a URI ending in 7 with the selection "title = ?", this gives "_id = 7 AND (title = ?)".
     * EXTERNAL_CONTENT_URI ends in a segment that is not a number, so the selection passes through
     * unchanged; a null selection then matches every row.
     */
    private fun where(uri: Uri, selection: String?) =
        uri.lastPathSegment?.toLongOrNull()?.let { "_id = $it" + (selection?.let { s -> " AND ($s)" } ?: "") } ?: selection

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query("video", projection, where(uri, selection), args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Rows are built from a copy, so the caller's ContentValues are not changed.
        val row = ContentValues(values)
        if (!row.containsKey(MediaStore.Video.Media.DATA)) {
            // With relative_path Movies and display name holiday.mp4, the file becomes
            // externalFilesDir/Movies/holiday.mp4; without a relative_path it goes straight into
            // externalFilesDir.
            val dir = File(context!!.getExternalFilesDir(null), row.getAsString(MediaStore.Video.Media.RELATIVE_PATH) ?: "")
            row.put(MediaStore.Video.Media.DATA, File(dir.apply { mkdirs() }, row.getAsString(MediaStore.Video.Media.DISPLAY_NAME)).path)
        }
        // The new row's id is appended to EXTERNAL_CONTENT_URI; SQLite's insert gives -1 when it
        // fails, and that value is appended the same way.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, db.insert("video", null, row))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        db.update("video", values, where(uri, selection), args)

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = db.delete("video", where(uri, selection), args)

    override fun getType(uri: Uri) = "video/mp4"

    /**
     * Returns null when no row matches the URI; otherwise it opens the row's file in the requested
     * mode.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? =
        query(uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null).use { c ->
            if (!c.moveToFirst()) return null
            val file = File(c.getString(0))
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
        }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
        if (method == "create_delete_request") {
            // An immutable PendingIntent over an empty Intent; tests finish the request with
            // approveSystemRequest.
            Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)) }
        } else {
            null
        }
}

/** Each test has its own app: the video store's singletons (of the app before) are dropped. */
fun resetVideoStores() {
    // Sets the static field "instance" of each listed class to null, so each class must have such
    // a field; the next getInstance then builds a new one for the current app.
    listOf(
        com.fenvaro.videostore.repository.VideoStoreRepository::class.java, com.fenvaro.videostore.db.VideoDatabase::class.java,
        com.fenvaro.video.videoplayercore.player.PlayerHelper::class.java
    ).forEach { type -> type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
}

/**
 * The stores work on IO threads: lets them end while the main looper delivers, until [read] has a
 * value. The bound (a minute) only stops a hang; no answer depends on how fast the work is.
 */
fun <T> awaitValue(read: () -> T?): T {
    // 6,000 tries, 10 ms apart, is about one minute.
    repeat(6000) {
        shadowOf(Looper.getMainLooper()).idle()
        // The first non-null value ends the wait; an exception thrown by read is not caught.
        read()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no value within a minute")
}
