/*
 * Handles the result of the first-encrypt confirm dialog. On the OK string ID, it asks videoConfig
 * to check permission and passes a lambda that starts EncryptActivity for the stored index. Any
 * other result does nothing.
 */
package com.fenvaro.videolibrary.ui.toggle

import callback.ResultCallback
import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity

class EncryptOpenListener(
    private val fragment: ToggleVideoFragment,
    private val index: Int
) : ResultCallback<Int> {
    override fun onResult(icon: Int) {
        if (icon == android.R.string.ok) {
            fragment.videoConfig?.checkPermission(fragment.requireActivity()) { openEncryptActivity(fragment, index) }
        }
    }

    companion object {
        private fun openEncryptActivity(fragment: ToggleVideoFragment, index: Int) {
            EncryptActivity.start(
                fragment.requireContext(),
                index,
                false
            )
        }
    }
}
