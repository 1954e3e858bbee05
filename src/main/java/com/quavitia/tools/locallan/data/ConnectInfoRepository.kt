/*
 * A process-wide singleton that the LAN view model uses for work outside the UI. Saved servers
 * come from the Room database as a Flow and are written or deleted on the IO dispatcher.
 * Connecting runs smbConnect in a background coroutine, and scanning goes through LanScanner.
 */
package com.quavitia.tools.locallan.data

import android.content.Context
import com.quavitia.tools.locallan.models.LanEntity
import com.quavitia.tools.locallan.utilities.LanScanner
import com.quavitia.tools.locallan.utilities.smbConnect
import jcifs.CIFSContext
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Saved servers, connecting, and the network scan, for LocalLanViewModel. */
class ConnectInfoRepository private constructor() {

    /** Wi-Fi counts as connected when the device holds an address on it. */
    fun isWifiConnected(context: Context): Boolean {
        return LanScanner.currentAddress() != null
    }

    /** Connects on an IO thread; the callback gets 0 (done), 1 (unreachable), 2 (refused) or 3 (no guests). */
    fun connect(ip: String, username: String, password: String, callback: (Int, SmbFile?, CIFSContext?) -> Unit) {
        // Each call gets its own scope on the IO dispatcher, not tied to the caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            smbConnect(username, password, ip, callback)
        }
    }

    fun getConnectInfos(context: Context): Flow<List<LanEntity>> = LocalLanDatabase.getInstance(context).getLanDao().getAll()

    /**
     * Suspends until the row is written; the move to IO keeps the blocking DAO call off the
     * caller's thread.
     */
    suspend fun addConnectInfo(context: Context, deviceName: String, deviceIp: String, username: String, password: String) =
        withContext(Dispatchers.IO) {
            LocalLanDatabase.getInstance(context).getLanDao().insert(LanEntity(deviceName, deviceIp, username, password))
        }

    suspend fun deleteConnectInfo(context: Context, vararg connectInfo: LanEntity) = withContext(Dispatchers.IO) {
        LocalLanDatabase.getInstance(context).getLanDao().delete(*connectInfo)
    }

    fun registerScanCallback(callback: LanScanner.ScanCallback) = LanScanner.scan(callback)

    fun stopSearch() = LanScanner.stop()

    companion object {
        // Built on first use and shared by every later call.
        private val repository by lazy { ConnectInfoRepository() }

        fun getInstance() = repository
    }
}
