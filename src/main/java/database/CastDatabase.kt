/*
 * Opens the Room cast database on the first castDeviceDao call, using CastManager's context, and
 * reuses it afterwards.
 */
package database

import androidx.room.Room
import com.fenvaro.ui.cast.database.DatabaseInfo
import manager.CastManager

/** The cast history database (DatabaseInfo), opened on first use. */
object CastDatabase {
    private val database: DatabaseInfo by lazy {
        Room.databaseBuilder(CastManager.context(), DatabaseInfo::class.java, "cast_database").build()
    }

    val instance get() = this

    fun castDeviceDao() = database.castDao()
}
