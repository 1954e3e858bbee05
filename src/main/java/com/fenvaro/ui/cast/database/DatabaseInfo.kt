/*
 * Declares the Room database for CastEntity rows, at schema version 1, and exposes CastDao for
 * access.
 */
package com.fenvaro.ui.cast.database

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.CastDao
import entity.CastEntity

@Database(entities = [CastEntity::class], version = 1, exportSchema = false)
abstract class DatabaseInfo : RoomDatabase() {

    abstract fun castDao(): CastDao

}
