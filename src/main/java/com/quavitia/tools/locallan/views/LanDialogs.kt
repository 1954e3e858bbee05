/*
 * Builds the LAN screens' AlertDialogs without showing them: confirmations, connect forms, device
 * info, progress and wait dialogs, rename and sort. Callers get the dialog back and call show
 * themselves, except DownloadWaitDialog, which can show itself. Results come back through lambdas
 * or LocalLanFragment callbacks. The connect forms replace the positive button's click in an
 * OnShowListener, so the dialog stays open until the caller dismisses it. DownloadProgressView
 * keeps its bar and text after create, so setProgress can update the dialog while it shows.
 */
package com.quavitia.tools.locallan.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quavitia.tools.locallan.LocalLanFragment
import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.models.LanEntity
import com.quavitia.tools.locallan.utilities.SORT_ORDER_ASC
import com.quavitia.tools.locallan.utilities.SORT_ORDER_DESC
import com.quavitia.tools.locallan.utilities.SORT_TYPE_DATE
import com.quavitia.tools.locallan.utilities.SORT_TYPE_NAME

// The LAN screens' dialogs. Each returns null when there is no context to build it in.

object ConfirmDialogs {
    /**
     * An empty title becomes null, so no title is set, and a null confirmBtn uses the standard
     * confirm label. The dismiss callback runs only from the cancel button; back press or an
     * outside tap closes the dialog without calling it.
     */
    fun show(
        context: Context?,
        title: String = "",
        message: String = "",
        confirmBtn: String? = null,
        dialogConfirmCallback: LocalLanFragment.DialogConfirmCallback? = null,
        dialogDismissCallback: LocalLanFragment.DialogDismissCallback? = null
    ): AlertDialog? {
        context ?: return null
        return AlertDialog.Builder(context)
            .setTitle(title.ifEmpty { null })
            .setMessage(message)
            .setPositiveButton(confirmBtn ?: context.getString(R.string.lan_sure_str)) { _, _ -> dialogConfirmCallback?.onConfirm() }
            .setNegativeButton(R.string.lan_cancel) { _, _ -> dialogDismissCallback?.onDismiss() }
            .create()
    }
}

object TipDialog {
    /**
     * Like ConfirmDialogs.show but with lambdas: onConfirm defaults to doing nothing and onCancel
     * may be null.
     */
    fun create(
        context: Context?,
        title: String? = null,
        message: String = "",
        confirmText: String? = null,
        onConfirm: () -> Unit = {},
        onCancel: (() -> Unit)? = null
    ): AlertDialog? {
        context ?: return null
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText ?: context.getString(R.string.lan_sure_str)) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.lan_cancel) { _, _ -> onCancel?.invoke() }
            .create()
    }
}

/** Address, name, user and password of a server to add; filled in from a saved one to edit it. */
class ConnectDialogBuilder {
    fun build(
        context: Context?,
        connectInfo: LanEntity?,
        onConfirm: (ipAddress: String, username: String, password: String, rememberPw: Boolean, deviceName: String) -> Unit
    ): AlertDialog? {
        context ?: return null
        // Inflated with no parent; the AlertDialog supplies the frame.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_connect_lan, null)
        val ip = view.findViewById<EditText>(R.id.et_ip_lan)
        val name = view.findViewById<EditText>(R.id.et_name_lan)
        val user = view.findViewById<EditText>(R.id.et_user_lan)
        val password = view.findViewById<EditText>(R.id.et_password_lan)
        val remember = view.findViewById<CheckBox>(R.id.cb_remember_lan)
        // Hidden here, so the confirm callback always receives rememberPw as true.
        remember.visibility = View.GONE
        // When editing, the fields start from the saved entry, the password included as stored.
        connectInfo?.let {
            ip.setText(it.ip)
            name.setText(it.name)
            user.setText(it.username)
            password.setText(it.password)
        }
        // Buttons get null listeners here; the real positive click is set once the dialog shows,
        // since getButton returns a button only then.
        val dialog = AlertDialog.Builder(context)
            .setTitle(if (connectInfo == null) R.string.lan_add_server else R.string.lan_edit_server)
            .setView(view)
            .setPositiveButton(R.string.lan_connect, null)
            .setNegativeButton(R.string.lan_cancel, null)
            .create()
        // The dialog stays open until the connection succeeds; an empty address is not sent.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Address, user and name are trimmed; the password passes exactly as typed, spaces
                // included.
                val address = ip.text.trim().toString()
                if (address.isEmpty()) {
                    ip.error = context.getString(R.string.lan_ip_hint)
                } else {
                    onConfirm(address, user.text.trim().toString(), password.text.toString(), true, name.text.trim().toString())
                }
            }
        }
        return dialog
    }
}

/** User and password for a device found by the scan. */
class DeviceDialogBuilder {
    fun build(
        context: Context?,
        deviceName: String,
        deviceIp: String,
        onConfirm: (username: String, password: String, rememberPw: Boolean) -> Unit
    ): AlertDialog? {
        context ?: return null
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_connect_lan, null)
        view.findViewById<View>(R.id.et_ip_lan).visibility = View.GONE
        view.findViewById<View>(R.id.et_name_lan).visibility = View.GONE
        val user = view.findViewById<EditText>(R.id.et_user_lan)
        val password = view.findViewById<EditText>(R.id.et_password_lan)
        val remember = view.findViewById<CheckBox>(R.id.cb_remember_lan)
        val dialog = AlertDialog.Builder(context)
            .setTitle("$deviceName ($deviceIp)")
            .setView(view)
            .setPositiveButton(R.string.lan_connect, null)
            .setNegativeButton(R.string.lan_cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Input is not checked, so an empty user passes through as it is; the dialog stays
                // open until the caller dismisses it.
                onConfirm(user.text.trim().toString(), password.text.toString(), remember.isChecked)
            }
        }
        return dialog
    }
}

object DeviceInfoDialog {
    /**
     * onDismiss runs however the dialog closes: the button, back press or a dismiss call.
     */
    fun create(context: Context?, deviceIp: String, deviceName: String, onDismiss: () -> Unit): AlertDialog? {
        context ?: return null
        return AlertDialog.Builder(context)
            .setTitle(R.string.lan_device_info)
            .setMessage(context.getString(R.string.lan_device_info_content, deviceName, deviceIp))
            .setPositiveButton(R.string.lan_sure_str, null)
            .setOnDismissListener { onDismiss() }
            .create()
    }
}

/** "Connecting…", cancelable: cancelling only drops the result when it comes. */
class ProgressDialogBuilder {
    /**
     * onCancel runs when the user cancels, as by back press, not when the caller dismisses the
     * dialog.
     */
    fun create(context: Context?, onCancel: () -> Unit): AlertDialog? {
        context ?: return null
        return AlertDialog.Builder(context)
            .setMessage(R.string.lan_connecting)
            .setView(ProgressBar(context))
            .setOnCancelListener { onCancel() }
            .create()
    }
}

/** The scan's progress; its button stops the scan. */
class ScanWaitDialog : DownloadProgressView(1, R.string.scan_dialog_scanning, R.string.lan_stop_scan)

/** A file's progress on its way down or up; cancelling sets the transfer's cancel flag. */
open class DownloadProgressView(
    private var progress: Int = 0,
    private val titleRes: Int = R.string.transferring,
    private val buttonRes: Int = R.string.lan_cancel
) {
    /**
     * Kept after create so setProgress can reach the shown dialog's views; both are null before
     * create.
     */
    private var progressBar: ProgressBar? = null
    private var text: TextView? = null
    /**
     * Protected so DownloadWaitDialog can tell whether a dialog was built and whether it is
     * showing.
     */
    protected var dialog: AlertDialog? = null

    fun create(context: Context?, onCancel: () -> Unit): AlertDialog? {
        context ?: return null
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_lan, null)
        progressBar = view.findViewById(R.id.pb_progress_lan)
        text = view.findViewById(R.id.tv_progress_lan)
        // Not cancelable: back press leaves it open, and only the button, which runs onCancel and
        // then closes the dialog, ends it from the user's side.
        val built = AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(view)
            .setCancelable(false)
            .setNegativeButton(buttonRes) { _, _ -> onCancel() }
            .create()
        dialog = built
        // Applies the progress from the constructor or an earlier setProgress, so a value set
        // before create is not lost.
        setProgress(context, progress)
        return built
    }

    /**
     * context is not read. Progress 45 sets the bar to 45 and the text to "45%"; before create,
     * only the value is stored.
     */
    fun setProgress(context: Context?, progress: Int) {
        this.progress = progress
        progressBar?.progress = progress
        text?.text = "$progress%"
    }
}

/** DownloadProgressView for copies between folders and servers, also made from a context alone. */
class DownloadWaitDialog(progress: Int = 0) : DownloadProgressView(progress) {
    /**
     * Set only by the context constructor, and used by show() and setProgress(Int).
     */
    private var context: Context? = null

    constructor(context: Context) : this(0) {
        this.context = context
    }

    /**
     * False until the dialog is both created and shown.
     */
    val isShowing get() = dialog?.isShowing == true

    /**
     * create returns null only for a null context, which this non-null parameter rules out, so the
     * !! never throws.
     */
    fun createDialog(context: Context, onCancel: () -> Unit): AlertDialog = create(context, onCancel)!!

    fun show(context: Context, onCancel: () -> Unit): AlertDialog = createDialog(context, onCancel).also { it.show() }

    fun show() {
        // Reuses a dialog already built, else builds one from the stored context with a cancel
        // that does nothing; with neither, nothing shows.
        val built = dialog ?: context?.let { create(it) {} } ?: return
        built.show()
    }

    /**
     * setProgress ignores the context, so this works even when the instance holds none.
     */
    fun setProgress(progress: Int) = setProgress(context, progress)

    fun updateProgress(context: Context, progress: Int) = setProgress(context, progress)
}

object RenameDialog {
    fun create(context: Context?, name: String, onRename: (String) -> Unit): AlertDialog? {
        context ?: return null
        // The field opens with the current name and the cursor at its end.
        val editText = EditText(context).apply {
            id = R.id.et_name
            setText(name)
            setSelection(name.length)
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.lan_rename)
            .setView(editText)
            .setPositiveButton(R.string.lan_sure_str) { _, _ ->
                val newName = editText.text.trim().toString()
                // A blank or unchanged name (after trimming) skips onRename, and the dialog closes
                // either way.
                if (newName.isNotEmpty() && newName != name) onRename(newName)
            }
            .setNegativeButton(R.string.lan_cancel, null)
            .create()
    }
}

/** By date or name, descending or ascending. */
object SortDialog {
    fun create(context: Context?, type: Int, order: Int, onSort: (type: Int, order: Int) -> Unit): AlertDialog? {
        context ?: return null
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_sort_lan, null)
        val types = view.findViewById<RadioGroup>(R.id.rg_sort_type_lan)
        val orders = view.findViewById<RadioGroup>(R.id.rg_sort_order_lan)
        // Any type other than date checks the name button, and any order other than descending
        // checks ascending, so an unknown stored value shows as by name, ascending.
        types.check(if (type == SORT_TYPE_DATE) R.id.rb_sort_date_lan else R.id.rb_sort_name_lan)
        orders.check(if (order == SORT_ORDER_DESC) R.id.rb_sort_desc_lan else R.id.rb_sort_asc_lan)
        // Maps the checked buttons back to the same constants with the same defaults: only the
        // date button gives SORT_TYPE_DATE, only the descending button gives SORT_ORDER_DESC.
        return AlertDialog.Builder(context)
            .setTitle(R.string.lan_sort)
            .setView(view)
            .setPositiveButton(R.string.lan_sure_str) { _, _ ->
                onSort(
                    if (types.checkedRadioButtonId == R.id.rb_sort_date_lan) SORT_TYPE_DATE else SORT_TYPE_NAME,
                    if (orders.checkedRadioButtonId == R.id.rb_sort_desc_lan) SORT_ORDER_DESC else SORT_ORDER_ASC
                )
            }
            .setNegativeButton(R.string.lan_cancel, null)
            .create()
    }
}
