/*
 * Shows the wait dialog with a lambda that sets SmbUtils' cancelled state to true, and returns the
 * AlertDialog that its show call produces.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.quavitia.tools.locallan.views.DownloadWaitDialog

internal fun createCopyAlertDialog(dialog: DownloadWaitDialog, context: Context): AlertDialog {
    return dialog.show(context) {
        cancelAction()
    }
}

private fun cancelAction() {
    markCancelled()
}

private fun markCancelled() {
    SmbUtils.setCancelledState(true)
}
