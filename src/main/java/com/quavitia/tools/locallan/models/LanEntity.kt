package com.quavitia.tools.locallan.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/** A saved server (Room table lan_connect_info, see LocalLanDatabase_Impl); an empty user name connects as GUEST. */
@Entity(tableName = "lan_connect_info", primaryKeys = ["device_ip"], indices = [Index(value = ["id", "device_ip"], unique = true)])
data class LanEntity(
    @ColumnInfo(name = "device_name") val name: String,
    @ColumnInfo(name = "device_ip") val ip: String,
    @ColumnInfo(name = "user_name") val username: String,
    @ColumnInfo(name = "password") val password: String,
    @ColumnInfo(name = "connect_date") val connectDate: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "id") val id: Int = 0
) : LanItem
