/*
 * Wraps one ScanDeviceKit at a time: scan stops any running kit, starts a new one and forwards
 * each of its reports unchanged to the screen's ScanCallback. The kit is held until stop or the
 * next scan, and stop also clears it. currentAddress gives the Wi-Fi address the scan works from.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import android.net.wifi.WifiManager
import com.quavitia.tools.locallan.models.LanDevice

/**
 * Scans the /24 of the device's Wi-Fi address with ScanDeviceKit and hands each answer on to the
 * LAN screen. ScanDeviceKit reports through Callback, the screen listens through ScanCallback.
 */
object LanScanner {

    /** What ScanDeviceKit reports: a host (null when none answered), its last address byte, 0 found / 1 not. */
    interface Callback {
        fun onPing(host: LanDevice?, position: Int, result: Int)
        fun onFinished()
    }

    /** What the LAN screen listens to, in the same terms. */
    interface ScanCallback {
        fun onScan(newDevice: LanDevice?, position: Int, state: Int)
        fun onFinish()
    }

    /**
     * At most one kit is held; scan replaces it after stopping the old one.
     */
    private var kit: ScanDeviceKit? = null

    /** The device's Wi-Fi address as a dotted quad, or null when it has none. */
    @Suppress("DEPRECATION")
    fun currentAddress(): String? {
        val wifi = AppProvider.app().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = wifi.connectionInfo?.ipAddress ?: 0
        if (ip == 0) return null
        // WifiInfo keeps the address little-endian: the first byte is the lowest.
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    fun scan(callback: ScanCallback) {
        // Stopping first means a second scan call never leaves two kits reporting to the screen.
        stop()
        val scanner = ScanDeviceKit()
        kit = scanner
        scanner.scanDevice(object : Callback {
            override fun onPing(host: LanDevice?, position: Int, result: Int) =
                callback.onScan(host, position, result)

            override fun onFinished() = callback.onFinish()
        })
    }

    fun stop() {
        // With no scan running, kit is null and the call does nothing.
        kit?.stop()
        kit = null
    }
}
