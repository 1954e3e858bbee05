package com.quavitia.tools.filemanager.two.ui.media

import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

/** Test stand-in for MediaStore's files table (authority "media"); the audio uri reads its audio rows. */
class FilesProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL(
                "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, mime_type TEXT, " +
                    "title TEXT, _size INTEGER, date_modified INTEGER, date_added INTEGER, media_type INTEGER, relative_path TEXT)"
            )

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val audio = if (uri.pathSegments.contains("audio")) "media_type = 2" else null
        val where = listOfNotNull(audio, selection?.let { "($it)" }).joinToString(" AND ").ifEmpty { null }
        return db.query("files", projection, where, args, null, null, sort)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, db.insert("files", null, values).toString())

    override fun getType(uri: Uri): String? = null
    /** A row's uri (.../files/<id>) deletes that row and, as MediaStore does, its file. */
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return db.delete("files", selection, args)
        db.query("files", arrayOf("_data"), "_id = $id", null, null, null, null).use { if (it.moveToFirst()) java.io.File(it.getString(0)).delete() }
        return db.delete("files", "_id = $id", null)
    }
    /** A row's uri updates that row alone; a row in [locked] is another app's, which MediaStore refuses until the user agrees. */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return db.update("files", values, selection, args)
        if (id in locked) throw RecoverableSecurityException(SecurityException("not the owner"), "", RemoteAction(Icon.createWithContentUri(uri), "", "", consent()))
        return db.update("files", values, "_id = $id", null)
    }

    /** MediaStore's consent requests (write, delete) answer with the intent the system would show. */
    override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply { putParcelable(MediaStore.EXTRA_RESULT, consent()) }

    private fun consent() = PendingIntent.getActivity(context, 0, Intent("test.CONSENT"), PendingIntent.FLAG_IMMUTABLE)

    companion object {
        val locked = mutableSetOf<Long>()

        /** A file of [size] bytes named [name] in Download/, as MediaStore lists it. */
        fun add(context: android.content.Context, name: String, mimeType: String, mediaType: Int = 0, size: Long = 100) =
            context.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
                put("_data", "/storage/emulated/0/Download/$name"); put("_display_name", name); put("mime_type", mimeType)
                put("title", name.substringBeforeLast('.')); put("_size", size); put("date_modified", 1L)
                put("media_type", mediaType); put("relative_path", "Download/")
            })
    }
}
