/*
 * Builds the cast database the way Room's generated code would. It holds one lazily made DAO and
 * an open helper whose delegate creates the device history table and stores HASH in Room's master
 * table. An invalidation tracker watches that one table. Room's open helper checks the stored hash
 * against HASH when the database opens, so a change to the table's SQL needs a new hash as well.
 */
package com.fenvaro.ui.cast.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.CastDao
import entity.CastDeviceHistory

/** Written by hand in the form Room generates (the build runs no Room compiler). */
class DatabaseInfo_Impl : DatabaseInfo() {
    private val dao by lazy { CastDao_Impl(this) }

    override fun castDao(): CastDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CastDeviceHistory.CREATE)
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The row written here is what the open helper compares with HASH the next time
                // the file is opened.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `cast_device_history`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Assigned first, so the instance already has its database when the invalidation
                // tracker and the registered callbacks run next.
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
     * Only cast_device_history is tracked, with no shadow tables or view mappings.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), "cast_device_history")

    override fun clearAllTables() {
        // Refused on the main thread unless the builder allowed main-thread queries; the delete
        // then runs in one transaction.
        assertNotMainThread()
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `cast_device_history`") }
    }

    companion object {
        private const val HASH = "3c9b1e7d52a04f8e9d6c2b1a7e4f0d35"
    }
}
