/*
 * Builds a properties dialog for one SMB entry, showing its name, size, type, date, path and read,
 * write and hidden flags, plus a row that copies the path. createDialog inflates the layout and
 * returns the dialog at once. Meanwhile, a coroutine on the main thread fetches the path and flags
 * on the IO dispatcher and then fills in the views. The OK button closes the dialog, and the copy
 * row passes the path to ClipboardUtils and shows a toast.
 */
package com.quavitia.tools.locallan.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import model.SmbEntry
import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.utilities.ClipboardUtils
import com.quavitia.tools.locallan.utilities.setIcon
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ServerDetailPropertiesDialog {

    private fun dismissDialog(alertDialog: AlertDialog?, view: View) {
        alertDialog?.dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun createDialog(
        context: Context?,
        smbFile: SmbFile,
        item: SmbEntry
    ): AlertDialog? {
        // This stays null when context is null, so callers get null and no views are inflated.
        var alertDialog: AlertDialog? = null
        context?.also {
            val alertDialogBuilder = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.dialog_properties_server_lan, null)
            // launch only schedules this block, so it runs after createDialog has returned the
            // dialog. The text fields stay unfilled until the IO lookups below finish.
            CoroutineScope(Dispatchers.Main).launch {
                // Keeps the text after the last slash, so "docs/report.pdf" gives "report.pdf". A
                // name with no slash is kept whole.
                val fileName = item.name.substringAfterLast("/")
                val filePath: String? = withContext(Dispatchers.IO) {
                    smbFile.path
                }
                // Each flag is read on the IO dispatcher because the check may contact the server.
                // Any exception is printed and counted as false, so that flag shows as no.
                val readable = withContext(Dispatchers.IO) {
                    try {
                        smbFile.canRead()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                val writeable = withContext(Dispatchers.IO) {
                    try {
                        smbFile.canWrite()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                val hidden = withContext(Dispatchers.IO) {
                    try {
                        smbFile.isHidden
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                val tvSizeContent = dialogView.findViewById<TextView>(R.id.tv_size_content)
                tvSizeContent.text = item.size

                val ivPropertiesIcon = dialogView.findViewById<ImageView>(R.id.iv_properties_icon)
                setIcon(ivPropertiesIcon, item.iconRes, item.iconColor)

                val tvTypeContent = dialogView.findViewById<TextView>(R.id.tv_type_content)
                tvTypeContent.text = if (item.isFolder) "Folder" else "File"

                val tvDevice = dialogView.findViewById<TextView>(R.id.tv_device_name)
                tvDevice.text = fileName

                val tvPathContent = dialogView.findViewById<TextView>(R.id.tv_path_content)
                tvPathContent.text = filePath

                val tvDateContent = dialogView.findViewById<TextView>(R.id.tv_date_content)
                tvDateContent.text = item.date

                val tvReadableContent = dialogView.findViewById<TextView>(R.id.tv_readable_content)
                tvReadableContent.text = if (readable) {
                    dialogView.resources.getString(R.string.lan_yes)
                } else {
                    dialogView.resources.getString(R.string.lan_no)
                }
                val tvWriteableContent =
                    dialogView.findViewById<TextView>(R.id.tv_writeable_content)
                tvWriteableContent.text = if (writeable) {
                    dialogView.resources.getString(R.string.lan_yes)
                } else {
                    dialogView.resources.getString(R.string.lan_no)
                }
                val tvHiddenContent = dialogView.findViewById<TextView>(R.id.tv_hidden_content)
                tvHiddenContent.text = if (hidden) {
                    dialogView.resources.getString(R.string.lan_yes)
                } else {
                    dialogView.resources.getString(R.string.lan_no)
                }
                // The copy row gets its listener only here, after all lookups finish, so taps on
                // it before then do nothing.
                dialogView.findViewById<View>(R.id.layout_copy)
                    .setOnClickListener { copyToClipboardAction(context, filePath, it) }

            }
            val btnOk = dialogView.findViewById<TextView>(R.id.btn_ok)
            // The lambda captures the alertDialog variable rather than its current null value, so
            // a later tap sees the dialog assigned below.
            btnOk.setOnClickListener { dismissDialog(alertDialog, it) }
            alertDialogBuilder.setView(dialogView)
            alertDialog = alertDialogBuilder.create()
        }
        return alertDialog
    }

    private fun copyToClipboardAction(context: Context, filePath: String?, view: View) {
        copyToClipboard(context, filePath, view)
    }

    /**
     * Copies the path and confirms with a long toast.
     */
    private fun copyToClipboard(context: Context, filePath: String?, view: View) {
        ClipboardUtils.copy(context, filePath!!)
        Toast.makeText(context, R.string.lan_copy_success, Toast.LENGTH_LONG).show()
    }
}
