/*
 * Handles a failed rename. On Android 10 and later, a RecoverableSecurityException is wrapped in
 * an IntentSenderRequest and launched through the fragment's renameLauncher, so the user can grant
 * access to the file. Any other exception on those versions, and any failure on older versions,
 * shows a short rename-failed toast.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.app.RecoverableSecurityException
import android.os.Build
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import com.fenvaro.videolibrary.R

suspend fun onOperateErrorCoroutine(e: Exception, mFragment: ToggleVideoFragment) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (e is RecoverableSecurityException) {
            try {
                // Ask the user for permission to modify the file
                val intentSender = e.userAction.actionIntent.intentSender
                val intentSenderRequest =
                    IntentSenderRequest.Builder(intentSender).build()
                mFragment.renameLauncher.launch(intentSenderRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(
                mFragment.requireContext(),
                R.string.fenvaro_video_rename_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    } else {
        Toast.makeText(
            mFragment.requireContext(),
            R.string.fenvaro_video_rename_failed,
            Toast.LENGTH_SHORT
        ).show()
    }
}
