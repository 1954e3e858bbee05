/*
 * Sweeps every host number from 1 to 255 under the prefix of the device's current address, using
 * one system ping per host. For each host that answers, it looks up NetBIOS names with jcifs.
 * scanDevice stores the callback, resets the flags and launches the sweep on the shared IO scope.
 * Each ping runs in its own async child and reports through onPing, and onFinished fires after all
 * children end. stop cancels that scope and sets stopped, which suppresses later callbacks.
 */
package com.quavitia.tools.locallan.utilities

import android.text.TextUtils
import com.quavitia.tools.locallan.models.LanDevice
import jcifs.smb1.UniAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ScanDeviceKit {
    private val tag = ScanDeviceKit::class.java.simpleName
    private val runtime: Runtime = Runtime.getRuntime()
    private var localAddress: String? = null
    private var networkPrefix: String? = null
    /**
     * -c 1 sends a single echo request and -w 3 caps the wait at three seconds; the address is
     * appended directly, so the trailing space is needed.
     */
    private val pingCommand = "ping -c 1 -w 3 "
    private var callback: LanScanner.Callback? = null
    /**
     * Collects each address whose ping exited with code 0.
     */
    private val aliveHosts = mutableListOf<String>()
    private var pingProcess: Process? = null
    private var stopped = false

    fun test() {
        runBlocking { }
    }

    /**
     * Incremented after each completed waitFor and reset to 0 when a scan starts.
     */
    var count = 0

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    fun cancelScope() = scope.cancel()

    /*** 根据一段 IP 地址截取出其中包含的子网前缀。*/
    private fun extractNetworkPrefix(ip: String?): String? =
        if (ip?.isNotEmpty() == true) ip.substring(0, ip.lastIndexOf(".") + 1) else null

    private suspend fun getPing(i: Int) {
        ping(i)
    }

    /**
     * Returns the ping exit code, or the initial 999 when the address is the local one or exec or
     * waitFor throws; getPing ignores the value.
     */
    private suspend fun ping(i: Int): Int? = withContext(Dispatchers.IO) {
        var result: Int? = 999
        val ip = "${this@ScanDeviceKit.networkPrefix}$i"
        val cmd = "$pingCommand${this@ScanDeviceKit.networkPrefix}$i"
        // The device's own address is skipped and gets no onPing call.
        if (localAddress != ip) {
            var process: Process? = null
            try {
                process = this@ScanDeviceKit.runtime.exec(cmd)
                pingProcess = process
                result = process?.waitFor()
                count++
                if (result == 0) {
                    aliveHosts += ip
                    if (callback != null && !stopped) {
                        // The NetBIOS lookup blocks on the network, which is why it runs on
                        // Dispatchers.IO.
                        val hostInfo = UniAddress.getByName(ip)
                        // jcifs hands out the called names in turn: the first one ("*SMBSERVER"
                        // for an address), then the name from the host's node status.
                        val netBiosName = hostInfo?.firstCalledName()
                        val hostName = hostInfo?.nextCalledName()
                        if (hostName != null) {
                            callback?.onPing(LanDevice(ip, hostName, netBiosName ?: ""), i, result)
                        } else {
                            // Any failure is reported as a null device with result 1, whatever the
                            // real exit code was.
                            callback?.onPing(null, i, 1)
                        }
                    }
                } else if (callback != null && !stopped) {
                    callback?.onPing(null, i, 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (callback != null && !stopped) {
                    callback?.onPing(null, i, 1)
                }
            } finally {
                // Releases the ping process even after an exception.
                process?.destroy()
            }
        }
        return@withContext result
    }

    fun scanDevice(callback: LanScanner.Callback) {
        // runBlocking returns as soon as the launch is queued, so the sweep continues in the
        // background.
        runBlocking { startScan(callback) }
    }

    private suspend fun startScan(callback: LanScanner.Callback) {
        stopped = false
        this.callback = callback
        count = 0
        scope.launch {
            try {
                localAddress = LanScanner.currentAddress()
                networkPrefix = extractNetworkPrefix(localAddress)
                if (TextUtils.isEmpty(networkPrefix)) return@launch
                // The placeholder async only fixes the list's element type and is cleared straight
                // away.
                val jobs = mutableListOf(async { })
                jobs.clear()
                for (i in 1..255) {
                    jobs += async { getPing(i) }
                }
                jobs.awaitAll()
                if (!stopped) this@ScanDeviceKit.callback?.onFinished()
            } catch (e: Exception) {
                e.printStackTrace()
                if (!stopped) this@ScanDeviceKit.callback?.onFinished()
            }
        }
    }

    fun stop() {
        cancelScope()
        // Cancelling does not interrupt a blocking waitFor, so this flag is what keeps pings still
        // in flight from calling back.
        stopped = true
    }
}
