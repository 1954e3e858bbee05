package com.fenvaro.videostore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore

/** The MediaStore's video table for tests (authority "media"), in memory. */
class TestMediaProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, " +
                "duration INTEGER, width INTEGER, height INTEGER, date_modified INTEGER, mime_type TEXT, _size INTEGER, relative_path TEXT)")
    }

    override fun onCreate() = true

    private fun where(uri: Uri, selection: String?) =
        uri.lastPathSegment?.toLongOrNull()?.let { "_id = $it" + (selection?.let { s -> " AND ($s)" } ?: "") } ?: selection

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query("video", projection, where(uri, selection), args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, db.insert("video", null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
        db.update("video", values, where(uri, selection), args)

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = db.delete("video", where(uri, selection), args)

    override fun getType(uri: Uri) = "video/mp4"
}
