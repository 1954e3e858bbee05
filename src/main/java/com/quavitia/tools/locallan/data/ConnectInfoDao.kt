/*
 * Declares the reads and writes on saved servers; getAll emits again whenever the table changes.
 */
package com.quavitia.tools.locallan.data

import com.quavitia.tools.locallan.models.LanEntity
import kotlinx.coroutines.flow.Flow

/** The saved servers (table lan_connect_info); LocalLanDatabase_Impl builds ConnectInfoDaoImpl for it. */
interface ConnectInfoDao {
    /** Newest connection first. */
    fun getAll(): Flow<List<LanEntity>>

    /** A server saved again under the same address replaces the older row. */
    fun insert(entity: LanEntity)

    /**
     * Matches rows by server address alone, so any entity with that address removes the row.
     */
    fun delete(vararg entities: LanEntity)
}
