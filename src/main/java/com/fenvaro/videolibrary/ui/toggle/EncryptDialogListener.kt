/*
 * Handles the result of the first-encryption confirm dialog. When the result matches and a video
 * config exists, it requests encrypt access and passes a callback that opens EncryptActivity with
 * the stored type.
 */
package com.fenvaro.videolibrary.ui.toggle

import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity
import app.callback.ResultCallback as ResultListener

internal class EncryptDialogListener(
    private val fragment: ToggleFolderFragment,
    private val encryptType: Int
) : ResultListener<Int> {

    override fun onResult(result: Int) {
        onEncryptDialogResult(result)
    }

    private fun onEncryptDialogResult(result: Int) {
        // The result is compared with a string resource id rather than a DialogInterface button
        // constant. Any other value does nothing.
        if (result == android.R.string.ok) {
            val config = fragment.videoConfig

            if (config != null)
                config.requestEncryptAccess(fragment.requireActivity()) { launchEncryptActivity(fragment, encryptType) }
        }
    }

    companion object {
        /**
         * Also called from encryptFolder, so both paths open the activity the same way.
         */
        fun launchEncryptActivity(fragment: ToggleFolderFragment, type: Int) {
            EncryptActivity.start(fragment.requireContext(), type)
        }
    }
}
