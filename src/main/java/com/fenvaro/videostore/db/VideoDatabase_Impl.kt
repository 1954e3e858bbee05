/*
 * Provides what Room's generated class would: the open helper that creates the schema, the
 * invalidation tracker and table clearing. Room's builder instantiates this class, and videoDao()
 * hands out a single VideoDaoImpl built on first use. The open helper's onOpen must run before any
 * LiveData query can be tracked.
 */
package com.fenvaro.videostore.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.VideoDao
import com.fenvaro.videostore.po.PlayList
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.po.VideoPlayList

/** Written by hand in the form Room generates (the build runs no Room compiler). */
class VideoDatabase_Impl : VideoDatabase() {
    private val dao by lazy { VideoDaoImpl(this) }

    override fun videoDao(): VideoDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper compares the version 1 schema and the HASH stored in room_master_table
        // with these values each time the file opens.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(Video.CREATE)
                db.execSQL(PlayList.CREATE)
                db.execSQL(VideoPlayList.CREATE)
                // Room's bookkeeping table, written with the fixed row id 42 that Room's own
                // generated code uses.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            // Room needs mDatabase set and the tracker initialised here, or LiveData built on
            // createLiveData would not be notified of table changes.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }
        }, HASH, HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * The empty maps mean no shadow tables and no views; the tracker watches only the three table
     * names.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), *TABLES)

    override fun clearAllTables() {
        // Throws when called on the main thread.
        assertNotMainThread()
        // All three tables are emptied in one transaction, so observers see either all the rows or
        // none.
        runInTransaction { TABLES.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") } }
    }

    companion object {
        private const val HASH = "5f0c7e9a3b2d41f6a8e1c4b7d9f02a6e"
        private val TABLES = arrayOf("video", "play_list", "video_play_list")
    }
}
