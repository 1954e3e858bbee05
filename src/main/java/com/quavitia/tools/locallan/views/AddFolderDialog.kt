/*
 * Builds an AlertDialog that asks for a folder name and hands the trimmed name to the caller's
 * callback. The confirm button starts disabled and grey, and a TextWatcher enables and recolors it
 * whenever the trimmed text is non-empty. On creation the field takes focus and the keyboard opens
 * shortly after; on dismissal the keyboard is hidden and then refreshed. The click lambdas capture
 * alertDialog and renameStr as variables, so they see the dialog assigned by create() and the
 * latest typed text.
 */
package com.quavitia.tools.locallan.views

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.utilities.closeKeyboard
import com.quavitia.tools.locallan.utilities.hideKeyboard
import com.quavitia.tools.locallan.utilities.refreshKeyboard
import com.quavitia.tools.locallan.utilities.showKeyboard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AddFolderDialog {

    fun createDialog(
        activity: FragmentActivity?,
        sureCallBack: ((folderName:String, alertDialog: AlertDialog?)->Unit)
    ): AlertDialog? {

        // Returns null when activity is null. Otherwise it returns the built dialog unshown, so
        // the caller must show it.
        activity?.let {
            val builder = AlertDialog.Builder(activity)
            val dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_rename_lan, null)
            dialog.findViewById<TextView>(R.id.tv_title).setText(R.string.add_folder)
            val etName: EditText = dialog.findViewById(R.id.et_name)
            etName.setHint(R.string.lan_et_name_hint)
            // Starts as the trimmed initial text and is rewritten by afterTextChanged. The confirm
            // lambda reads this variable at click time, so it passes the current value rather than
            // this first one.
            var renameStr = etName.text.trim().toString()
            val tvOk: TextView = dialog.findViewById(R.id.tv_ok)
            tvOk.setText(R.string.lan_sure_str)
            var alertDialog:AlertDialog? = null
            val tvCancel: TextView = dialog.findViewById(R.id.tv_cancel)
            // alertDialog is still null at this point. The lambda reads the variable only when
            // clicked, after create() below has assigned it.
            tvCancel.setOnClickListener(View.OnClickListener {
                dismissOnCancel(activity,alertDialog,it)
            })
            tvOk.setOnClickListener(View.OnClickListener {
                onSureClick(activity,alertDialog,renameStr,sureCallBack,it)
            })
            // The button stays disabled until there is real text. For example, typing two spaces
            // trims to "" and keeps it unclickable and grey.
            tvOk.setClickable(false)
            tvOk.setTextColor(dialog.resources.getColor(R.color.lan_disable_color))
            etName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    //Nothing
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    //Nothing
                }

                override fun afterTextChanged(editable: Editable?) {
                    renameStr = etName.text.trim().toString()
                    if (renameStr.isNotEmpty()) {
                        tvOk.setClickable(true)
                        tvOk.setTextColor(dialog.resources.getColor(R.color.lan_no_wifi_setup_btn_color))
                    } else {
                        tvOk.setClickable(false)
                        tvOk.setTextColor(dialog.resources.getColor(R.color.lan_disable_color))
                    }
                }
            })

            // Requests focus at once on the main thread, then opens the keyboard 200 ms later.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                etName.setFocusable(true)
                etName.setFocusableInTouchMode(true)
                etName.requestFocus()
                delay(200)
                etName.showKeyboard(activity)
            }

            builder.setOnDismissListener {
                onDialogDismiss(etName,activity,it)
            }

            builder.setView(dialog)
            alertDialog = builder.create()
            return alertDialog
        }
        return null
    }
    private fun dismissOnCancel(activity: FragmentActivity, alertDialog: AlertDialog?, view: View) {
        closeKeyboard(activity,alertDialog)
        alertDialog?.dismiss()
    }

    private fun onSureClick(
        activity: FragmentActivity, alertDialog: AlertDialog?, nameStr:String,
        sureCallBack: ((folderName: String, alertDialog: AlertDialog?) -> Unit), view: View) {
        closeKeyboard(activity,alertDialog)
        // Checks for an empty name again, since the button's clickable state is the only other
        // gate. This method never dismisses the dialog; the callback receives it and decides.
        if (nameStr.isNotEmpty()) {
            sureCallBack.invoke(nameStr,alertDialog)
        }
    }

    /**
     * Clears focus and turns off soft input on focus, so the field cannot bring the keyboard back.
     * It then hides the keyboard and calls refreshKeyboard 200 ms later in the activity's
     * lifecycle scope.
     */
    private fun onDialogDismiss(etName: EditText, activity: FragmentActivity, di: DialogInterface) {
        etName.clearFocus()
        etName.setShowSoftInputOnFocus(false)
        hideKeyboard(activity, etName)
        activity.lifecycleScope.launch {
            delay(200)
            activity.refreshKeyboard()
        }
    }
}
