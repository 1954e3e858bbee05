/*
 * Turns the four Wi-Fi Direct system broadcasts into listener calls. State and device changes are
 * read straight from the intent's extras, while peer and connection changes start queries whose
 * answers arrive later through WifiP2pManager. createIntentFilter builds the matching filter for
 * registration. clearListener detaches the listener, so broadcasts received afterwards are
 * dropped.
 */
package com.fenvaro.cast.screenmirroring.boradcast

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager

/** Tells the Wi-Fi Direct state, peers, connection and this device's changes to its listener. */
@SuppressLint("MissingPermission")
class DirectBroadcastReceiver(
    private val manager: WifiP2pManager?,
    private val channel: WifiP2pManager.Channel?,
    private var listener: DirectEventListener?
) : BroadcastReceiver() {

    interface DirectEventListener : WifiP2pManager.ConnectionInfoListener {
        fun onWifiStateChanged(enabled: Boolean)
        fun onDisconnected()
        fun onPeersChanged(peers: Collection<WifiP2pDevice>?)
        fun onThisDeviceChanged(device: WifiP2pDevice?)
        fun onDirectEvent()
    }

    fun clearListener() {
        listener = null
    }

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        // The local copy keeps one listener for the whole call. With no listener, the broadcast is
        // ignored.
        val listener = listener ?: return
        when (intent.action) {
            // A missing extra reads as -1, which never equals the enabled constant, so it counts
            // as disabled.
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> listener.onWifiStateChanged(
                intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1) == WifiP2pManager.WIFI_P2P_STATE_ENABLED
            )
            // The answer arrives later, so the lambda reads the field again, and a listener
            // cleared in the meantime gets nothing. A null manager skips the request.
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION ->
                manager?.requestPeers(channel) { peers -> this.listener?.onPeersChanged(peers?.deviceList) }
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                val info = intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)
                // When connected, the listener itself receives the connection info as the
                // ConnectionInfoListener. A missing NetworkInfo counts as disconnected.
                if (info?.isConnected == true) manager?.requestConnectionInfo(channel, listener) else listener.onDisconnected()
            }
            WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION ->
                listener.onThisDeviceChanged(intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE))
        }
        // Runs after every broadcast, including unmatched actions, and before any pending peer or
        // connection answer arrives.
        listener.onDirectEvent()
    }

    companion object {
        fun createIntentFilter() = IntentFilter().apply {
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
        }
    }
}
