/*
 * Detects a VPN by network interface names, and checks whether primary external storage is
 * mounted.
 */
package com.quavitia.tools.locallan.utilities

import android.os.Environment
import java.net.NetworkInterface

object VpnChecker {
    /** A VPN shows as an interface that is up and named tun, ppp or pptp. */
    fun isVpnConnected(): Boolean = try {
        // No interfaces (null) and a lookup failure both give false.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { ni ->
            ni.isUp && listOf("tun", "ppp", "pptp").any { ni.name.startsWith(it) }
        }
    } catch (e: Exception) {
        false
    }
}

object SdCardUtils {
    /**
     * Reports only the primary shared storage's state, not a removable card's.
     */
    fun isSdCardReady(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
