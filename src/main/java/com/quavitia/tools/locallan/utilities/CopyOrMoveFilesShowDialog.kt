/*
 * Shows the held dialog; invoke returns Unit after showing, or null when no dialog was given.
 */
package com.quavitia.tools.locallan.utilities

import androidx.appcompat.app.AlertDialog

/**
 * Show dialog
 */
internal class CopyOrMoveFilesShowDialog(
    private val dialog: AlertDialog?,
) {
    suspend operator fun invoke(): Unit? {
        return dialog?.show()
    }
}
