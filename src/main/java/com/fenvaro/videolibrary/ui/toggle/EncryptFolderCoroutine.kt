/*
 * Starts encryption for a folder. With a null or empty path, the dialog's listener continues the
 * flow. Otherwise it requests encrypt access directly and opens EncryptActivity. The position
 * argument is passed on as the encrypt type.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.text.TextUtils
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.widget.dialog.DialogUtils

internal fun encryptFolder(fragment: ToggleFolderFragment, path: String?, position: Int) {

    // Without a path the first-encryption dialog is shown before going on.
    if (TextUtils.isEmpty(path)) {
        val content = fragment.requireContext().getString(R.string.video_first_encrypt_dialog_message)

        DialogUtils.showConfirmDialog(null, content, fragment.parentFragmentManager, EncryptDialogListener(fragment, position))

    } else {
        val config = fragment.videoConfig

        // A null videoConfig skips the request without any feedback.
        config?.requestEncryptAccess(fragment.requireActivity()) { EncryptDialogListener.launchEncryptActivity(fragment, position) }
    }
}
