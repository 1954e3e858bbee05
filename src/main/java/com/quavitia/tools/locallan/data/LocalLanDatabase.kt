/*
 * Holds one Room database per process, opened on the application context so no screen's context is
 * kept.
 */
package com.quavitia.tools.locallan.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.quavitia.tools.locallan.models.LanEntity

/** The saved servers; LocalLanDatabase_Impl is the hand-written implementation Room loads. */
@Database(entities = [LanEntity::class], version = 1, exportSchema = false)
abstract class LocalLanDatabase : RoomDatabase() {
    abstract fun getLanDao(): ConnectInfoDao

    companion object {
        @Volatile
        private var instance: LocalLanDatabase? = null

        fun getInstance(context: Context): LocalLanDatabase = instance ?: synchronized(this) {
            // Checked again inside the lock, so two threads racing past the first check build only
            // one database.
            instance ?: Room.databaseBuilder(context.applicationContext, LocalLanDatabase::class.java, "local_lan.db")
                .build().also { instance = it }
        }
    }
}
