/*
 * Tracks Wi-Fi Direct peers for the mirroring screen and reports whether one of them is connected.
 * As a lifecycle observer it creates the P2P manager and channel in onCreate, registers the
 * broadcast receiver on resume and unregisters it on pause. Peer lists come from receiver
 * callbacks and from discoverPeers. Each list replaces the stored devices and goes through
 * updateDeviceStates, which records a connected peer's name. When every peer is unconnected, the
 * name is cleared and deviceStatus is set to 0. The receiver is built from the manager and
 * channel, so onCreate must run before the first resume.
 */
package com.fenvaro.cast.screenmirroring.ui.activity.screenmorring

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.cast.screenmirroring.boradcast.DirectBroadcastReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
internal class ScreenMirrorViewModel(private val application: Application) : AndroidViewModel(
    application
), DefaultLifecycleObserver, WifiP2pManager.ChannelListener,
    DirectBroadcastReceiver.DirectEventListener {
    val discovering = MutableLiveData(false)
    private var devices = mutableListOf<WifiP2pDevice>()
    /**
     * The shown code sets this to 0 when no peer is connected and to 1 when a connected peer is
     * found.
     */
    val deviceStatus = MutableLiveData(0)
    private var deviceName: String? = null
    private var receiver: DirectBroadcastReceiver? = null
    private var wifiP2pManager: WifiP2pManager? = null
    private var channel: WifiP2pManager.Channel? = null
    /**
     * Counts the peers in the current list that are not connected. updateDeviceStates only
     * increments it, so each caller resets it to 0 first.
     */
    private var unavailableCount = 0

    fun updateDeviceState() {
    }

    fun registerReceiver() {
        // The guard stops repeated resumes from registering a second receiver.
        if (receiver == null) {
            receiver = DirectBroadcastReceiver(wifiP2pManager, channel, this)
            // On Android 13 and above, the overload that takes a flags argument is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(
                    receiver,
                    DirectBroadcastReceiver.createIntentFilter(),
                    4
                )
            } else {
                application.registerReceiver(
                    receiver,
                    DirectBroadcastReceiver.createIntentFilter()
                )
            }
        }
    }

    fun getDeviceName(): String? {
        return deviceName
    }

    fun setDeviceName(name: String?) {
        deviceName = name
    }

    fun unregisterReceiver() {
        if (receiver != null) {
            application.unregisterReceiver(receiver)
            // Clearing the listener drops the receiver's reference to this ViewModel.
            receiver?.clearListener()
            receiver = null
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        try {
            wifiP2pManager =
                application.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
            // Channel callbacks run on the main looper, which is why the requestPeers listener can
            // assign LiveData values directly.
            channel = wifiP2pManager?.initialize(application, Looper.getMainLooper(), this)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onWifiStateChanged(enabled: Boolean) {}
    override fun onDisconnected() {
        devices.clear()
        deviceName = null
    }

    override fun onPeersChanged(peers: Collection<WifiP2pDevice>?) {
        // A null or empty peer list leaves the stored devices, name and status unchanged.
        if (peers != null && peers.isNotEmpty()) {
            unavailableCount = 0
            devices.clear()
            devices.addAll(peers)

            updateDeviceStates()

            // Example: with 3 peers and none CONNECTED, the count reaches 3, equal to the size, so
            // the state is cleared. With one connected, the count is 2, so the name is kept and
            // the status stays 1.
            if (unavailableCount == devices.size) {
                devices.clear()
                deviceName = null
                deviceStatus.value = 0
            }
        }
    }

    override fun onThisDeviceChanged(device: WifiP2pDevice?) {
    }

    override fun onDirectEvent() {}

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        registerReceiver()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        unregisterReceiver()
    }

    override fun onChannelDisconnected() {}
    override fun onConnectionInfoAvailable(info: WifiP2pInfo?) {
        // New connection info triggers a fresh peer query.
        discoverPeers()
    }

    fun requestPeers(
        manager: WifiP2pManager?,
        channel: WifiP2pManager.Channel?,
        onDone: (() -> Unit)? = null
    ) {
        // Without fine location permission no request is made, but onDone is still invoked so the
        // caller's completion step runs.
        if (ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            onDone?.invoke()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Clearing the list first makes the callback's addAll replace the list rather than
            // append to it.
            devices.clear()
            manager?.requestPeers(channel) { peers ->
                devices.addAll(peers.deviceList)
                unavailableCount = 0
                updateDeviceStates()
                // With an empty peer list, updateDeviceStates returns early, so both values are 0
                // and the name and status are reset.
                if (unavailableCount == devices.size) {
                    deviceName = null
                    deviceStatus.value = 0
                }
                onDone?.invoke()
            }
        }
    }

    fun discoverPeers(onDone: (() -> Unit)? = null) {
        requestPeers(wifiP2pManager, channel, onDone)
    }

    // Remembers the name of a connected device and counts the devices that are not connected.
    fun updateDeviceStates() {
        // Returning here leaves unavailableCount as the caller set it.
        if (devices.size == 0) {
            return
        }
        try {
            for (i in devices.indices) {
                if (devices[i].status == WifiP2pDevice.CONNECTED) {
                    // If several peers are connected, the name of the last one in the list is
                    // kept.
                    deviceName = devices[i].deviceName
                    deviceStatus.value = 1
                } else {
                    unavailableCount++
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
