package netstate

import android.content.Context
import com.fenvaro.network.state.NetworkStateManager

/** The kind of the active network now. */
fun getNetworkState(context: Context) = NetworkStateManager.getState(context)
