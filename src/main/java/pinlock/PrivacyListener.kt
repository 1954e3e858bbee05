/*
 * Host hooks for a private-album pin check; getPinFragment may return null, and callers must
 * handle that.
 */
package pinlock

import androidx.fragment.app.Fragment

/**
 * Told when the pin screen opened for a private-album action has been passed.
 */
interface PrivacyListener {
    fun isPinRequired(): Boolean
    fun onPinSet()
    fun getPinFragment(): Fragment?
    fun isPinFragmentShown(): Boolean
}
