/*
 * Contract the pin screen uses to query its host and to end: onPinVerified returns the next
 * fragment, onPinCancel returns nothing.
 */
package pin

import androidx.fragment.app.Fragment

/**
 * Told by SetPinFragment how the pin screen ends: once the pin is verified it hands back the
 * fragment that takes the pin screen's place.
 */
interface SetPinCallback {
    fun isPinSet(): Boolean
    fun isPinRequired(): Boolean
    fun onPinVerified(): Fragment
    fun onPinCancel()
}
