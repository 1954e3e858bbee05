/*
 * Renames a remote SMB entry through SmbUtils.renameSmbFile, adding the extension to the new name
 * when one is given. The result code reaches handleRenameResult, which shows a toast and calls
 * host.navigateUpInternal on success.
 */
package com.quavitia.tools.locallan

import android.content.Context
import com.quavitia.tools.locallan.models.SmbEntry
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.utilities.showToast
import jcifs.smb.SmbFile

fun renameFileTask(
    context: Context,
    item: SmbEntry,
    fileExtension: String?,
    newName: String,
    host: ServerDetailsFragment
) {
    try {
        // When LanDefaults.cifsContext is null, nothing runs and no toast is shown.
        LanDefaults.cifsContext?.let { cifsContext ->
            val smbFile = SmbFile(item.path, cifsContext)
            // For example, newName "report" with fileExtension "txt" becomes "report.txt", and a
            // null extension leaves "report".
            val newFileName: String = if (fileExtension != null) {
                "$newName.$fileExtension"
            } else {
                newName
            }
            SmbUtils.renameSmbFile(smbFile, newFileName, cifsContext) { result ->
                handleRenameResult(context, host, result)
            }
        }
    } catch (e: Exception) {
        // If building the file or starting the rename throws, the user sees the same failure toast
        // as for a nonzero result.
        context.showToast(R.string.lan_rename_fail)
        e.message
        e.printStackTrace()
    }
}

// A result of 0 means the rename succeeded.
private fun handleRenameResult(context: Context, host: ServerDetailsFragment, result: Int) {
    if (result == 0) {
        context.showToast(R.string.lan_rename_successful)
        host.navigateUpInternal()
    } else {
        context.showToast(R.string.lan_rename_fail)
    }
}
