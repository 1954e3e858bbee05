/*
 * Creates the copy or move wait dialog through DownloadWaitDialog.createDialog, handing it a
 * callback that marks copying cancelled.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.quavitia.tools.locallan.views.DownloadWaitDialog

/**
 * Alert dialog; the callback marks the copy as cancelled.
 */
internal class CopyOrMoveFilesAlertDialog(
    private val downloadWaitDialog: DownloadWaitDialog,
    private val context: Context,
) {
    private fun clearCopyState() {
        // Sets the cancelled state to true; that state is held by SmbUtils, outside this dialog
        // object.
        SmbUtils.setCancelledState(true)
    }

    suspend operator fun invoke(): AlertDialog {
        return downloadWaitDialog.createDialog(context) { clearCopyState() }
    }
}
