/*
 * Routes the fragment's encrypt requests by whether an encryption password is set. An empty
 * password leads to a password prompt or a first-use confirm dialog. A set password leads to
 * moving the video to private storage or to opening EncryptActivity.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.text.TextUtils
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity
import com.fenvaro.videolibrary.widget.dialog.VideoDialogs
import com.fenvaro.videostore.po.Video

fun ToggleVideoFragment.handleEncryptAction(
    encryptPassword: String,
    fragment: ToggleVideoFragment,
    video: Video,
    index: Int
) {
    if (TextUtils.isEmpty(encryptPassword)) {
        fragment.showEncryptPromptFor(video, index)
    } else {
        fragment.confirmMoveToPrivateFor(video)
    }
}

fun ToggleVideoFragment.handleEncryptedAction(
    encryptPassword: String,
    fragment: ToggleVideoFragment,
    index: Int
) {
    // With no password yet, EncryptOpenListener receives the dialog result and opens
    // EncryptActivity only when OK is chosen.
    if (TextUtils.isEmpty(encryptPassword)) {
        val message = fragment.requireContext()
            .getString(R.string.video_first_encrypt_dialog_message)
        VideoDialogs.showConfirmDialog(
            null,
            message,
            fragment.parentFragmentManager,
            EncryptOpenListener(fragment, index)
        )
    } else {
        // A null videoConfig skips the permission check, so nothing opens.
        fragment.videoConfig?.checkPermission(fragment.requireActivity()) {
            launchEncryptActivity(fragment, index)
        }
    }
}

/**
 * Opens EncryptActivity for the same index with false as its third argument, matching
 * EncryptOpenListener.
 */
private fun launchEncryptActivity(fragment: ToggleVideoFragment, index: Int) {
    EncryptActivity.start(
        fragment.requireContext(),
        index,
        false
    )
}
