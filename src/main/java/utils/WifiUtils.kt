package utils

import android.content.Context
import android.net.wifi.WifiManager

/** The name of the Wi-Fi network the device is on, without quotes; empty when unknown. */
fun getWifiName(context: Context): String {
    val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val ssid = wifi.connectionInfo?.ssid ?: return ""
    return if (ssid == WifiManager.UNKNOWN_SSID) "" else ssid.removeSurrounding("\"")
}
