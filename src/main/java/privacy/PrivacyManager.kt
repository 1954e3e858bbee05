/*
 * Opens the pin fragment for a private-album action; the listener travels with the fragment, which
 * reports back through it.
 */
package privacy

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.fenvaro.pinview.fragment.SetPinFragment
import pinlock.PrivacyListener

/**
 * Guards private-album actions with the pin: the pin screen is laid over the activity and the
 * listener runs once the pin is set or entered.
 */
object PrivacyManager {

    fun authenticate(context: Context, listener: PrivacyListener) {
        // A context that is not a FragmentActivity returns silently, and the listener is never
        // called.
        val activity = context as? FragmentActivity ?: return
        val fragment = SetPinFragment.newInstance(true)
        fragment.setPrivacyListener(listener)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "SetPinFragment")
            .addToBackStack(null)
            .commit()
    }
}
