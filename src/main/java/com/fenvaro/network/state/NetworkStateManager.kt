/*
 * Keeps one process-wide LiveData of the network kind. It is seeded from getState at creation, and
 * a default-network callback recomputes it whenever capabilities change or the network is lost.
 * Both public properties expose the same LiveData. The callback is registered once in init and is
 * never removed.
 */
package com.fenvaro.network.state

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvaro.network.state.enums.NetworkState

/** Follows the device's default network and tells its kind to observers. */
class NetworkStateManager private constructor(private val application: Application) {
    private val state = MutableLiveData(getState(application))
    val networkState: LiveData<NetworkState> get() = state
    val networkStateLiveData: LiveData<NetworkState> get() = state

    init {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                // postValue works from whatever thread ConnectivityManager calls back on. The
                // state is recomputed from the active network, not from the network passed in.
                state.postValue(getState(application))
            }

            override fun onLost(network: Network) {
                state.postValue(getState(application))
            }
        }
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(callback)
    }

    companion object {
        @Volatile
        private var instance: NetworkStateManager? = null

        /**
         * Volatile and the second null check inside the lock mean that two racing callers still
         * build only one manager.
         */
        fun getInstance(application: Application) =
            instance ?: synchronized(this) { instance ?: NetworkStateManager(application).also { instance = it } }

        /** The kind of the active network now. */
        fun getState(context: Context): NetworkState {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return NetworkState.NONE)
                ?: return NetworkState.NONE
            // Wi-Fi is checked before cellular, so a network with both transports reports WIFI. No
            // active network, or no capabilities, gives NONE.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.MOBILE
                else -> NetworkState.OTHER
            }
        }
    }
}
