/*
 * Builds a password prompt each time show() is called: a masked EditText inside an AlertDialog.
 * The OK button passes the typed text to onPassword, and Cancel only closes the dialog.
 */
package com.fenvaro.ziplib.ui.dialog

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.fenvaro.ziplib.R

/** Asks for an encrypted archive's password and hands it on when confirmed. */
class PasswordDialog(
    private val context: Context,
    private val owner: LifecycleOwner,
    private val onPassword: (String) -> Unit
) {
    fun show() {
        val input = EditText(context).apply {
            id = R.id.zip_password_input
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.please_input_password)
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    // The callback runs only while the owner is at least CREATED, so a tap that
                    // arrives after the owner is destroyed does nothing.
                    onPassword(input.text.toString())
                }
            }
            .show()
    }
}
