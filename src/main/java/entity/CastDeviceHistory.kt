/*
 * A Room row with a generated id and three optional renderer identifiers.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A renderer cast to before: found again, it is listed among the known devices. */
@Entity(tableName = "cast_device_history")
data class CastDeviceHistory(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val deviceId: String?,
    val serialNumber: String?,
    val uniqueDeviceName: String?
) {
    companion object {
        /**
         * DDL that mirrors the entity: an autoincrement id and nullable TEXT for the three String?
         * properties; IF NOT EXISTS skips a table that already exists.
         */
        const val CREATE = "CREATE TABLE IF NOT EXISTS `cast_device_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`deviceId` TEXT, `serialNumber` TEXT, `uniqueDeviceName` TEXT)"
    }
}
