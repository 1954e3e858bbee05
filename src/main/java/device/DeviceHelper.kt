/*
 * Gates a cast action on the network type: the action runs at once, on the calling thread, only
 * when NetworkStateManager reports WIFI. Any other state shows a short toast and drops the action,
 * so nothing runs it later.
 */
package device

import android.app.Activity
import android.widget.Toast
import com.fenvaro.network.state.NetworkStateManager
import com.fenvaro.network.state.enums.NetworkState
import com.fenvaro.ui.cast.R

/** Casting needs the Wi-Fi that the renderer is on. */
object DeviceHelper {
    /** Runs [action] while the device is on Wi-Fi; else tells the user to join one. */
    fun runWhenConnected(activity: Activity, action: () -> Unit) {
        if (NetworkStateManager.getState(activity) == NetworkState.WIFI) {
            action()
        } else {
            Toast.makeText(activity, R.string.cast2_wifi_not_connected_desc, Toast.LENGTH_SHORT).show()
        }
    }
}
