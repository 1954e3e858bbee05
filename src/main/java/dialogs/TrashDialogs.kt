/*
 * Builds two-button confirmation dialogs that differ only in their message: both public calls go
 * through confirm, and onConfirm runs only when OK is tapped.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenvaro.photos.gallery.simple.R

/** Confirm dialogs for taking items out of the recycle bin or the private album. */
object TrashDialogs {

    fun restore(context: Context, onConfirm: () -> Unit) =
        confirm(context, R.string.gallery_restore_message, onConfirm)

    fun decrypt(context: Context, onConfirm: () -> Unit) =
        confirm(context, R.string.gallery_decrypt_message, onConfirm)

    private fun confirm(context: Context, message: Int, onConfirm: () -> Unit) {
        // Cancel has no listener, so it only dismisses the dialog; the dialog shows at once and
        // nothing is returned to the caller.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ -> onConfirm() }
            .show()
    }
}
