/*
 * Passes the context to NetworkStateManager.getState and returns whatever it gives.
 */
package networkstate

import android.content.Context
import com.fenvaro.network.state.NetworkStateManager

/** The kind of the active network now. */
object NetworkStateHelper {
    fun getState(context: Context) = NetworkStateManager.getState(context)
}
