/*
 * Dismisses the held dialog; a null dialog makes invoke do nothing.
 */
package com.quavitia.tools.locallan.utilities

import androidx.appcompat.app.AlertDialog

/**
 * Dismiss dialog
 */
internal class CopyOrMoveFilesDismissDialog(
    private val dialog: AlertDialog?,
) {
    suspend operator fun invoke() {
        dialog?.dismiss()
    }
}
