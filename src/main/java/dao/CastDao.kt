/*
 * Room access to remembered cast devices: look one up by both ids, or store devices, replacing
 * rows that clash.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.CastDeviceHistory

@Dao
interface CastDao {
    /**
     * Only the first match comes back; no match gives null.
     */
    @Query("SELECT * FROM cast_device_history WHERE deviceId = :deviceId AND uniqueDeviceName = :uniqueDeviceName LIMIT 1")
    fun findDevice(deviceId: String?, uniqueDeviceName: String?): CastDeviceHistory?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(devices: Array<CastDeviceHistory>)
}
