/*
 * Implements the cast device history DAO with raw SQL over the Room database. findDevice maps the
 * first row matching both identifiers, by column name, into an entity. insert writes a batch
 * inside one transaction, replacing rows on conflict.
 */
package com.fenvaro.ui.cast.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import dao.CastDao
import entity.CastDeviceHistory

/** Written by hand in the place of Room's generated DAO (the build runs no Room compiler). */
class CastDao_Impl(private val db: RoomDatabase) : CastDao {

    override fun findDevice(deviceId: String?, uniqueDeviceName: String?): CastDeviceHistory? {
        // Both values are bound as parameters; a null binds SQL NULL, and since "= NULL" matches
        // nothing, the lookup then returns null.
        val query = SimpleSQLiteQuery(
            "SELECT * FROM cast_device_history WHERE deviceId = ? AND uniqueDeviceName = ? LIMIT 1",
            arrayOf(deviceId, uniqueDeviceName)
        )
        db.query(query).use { c ->
            if (!c.moveToFirst()) return null
            return CastDeviceHistory(
                c.getLong(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("deviceId")),
                c.getString(c.getColumnIndexOrThrow("serialNumber")), c.getString(c.getColumnIndexOrThrow("uniqueDeviceName"))
            )
        }
    }

    override fun insert(devices: Array<CastDeviceHistory>) {
        db.runInTransaction {
            for (device in devices) {
                val values = ContentValues()
                // An id of 0 marks a new row, so the column is left out for the database to fill;
                // any other id is written as given.
                if (device.id != 0L) values.put("id", device.id)
                values.put("deviceId", device.deviceId)
                values.put("serialNumber", device.serialNumber)
                values.put("uniqueDeviceName", device.uniqueDeviceName)
                // All rows commit together inside runInTransaction, and CONFLICT_REPLACE deletes a
                // clashing row instead of failing the batch.
                db.openHelper.writableDatabase.insert("cast_device_history", SQLiteDatabase.CONFLICT_REPLACE, values)
            }
        }
    }
}
