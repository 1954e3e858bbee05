/*
 * Closes the progress dialog, then passes the downloaded files to LanDefaults.shareFiles, but only
 * when the result code is 0, the list is non-null and the fragment still has an activity.
 */
package com.quavitia.tools.locallan

import androidx.appcompat.app.AlertDialog
import com.quavitia.tools.locallan.utilities.LanDefaults
import java.io.File

fun finishShare(
    progressAlertDialog: AlertDialog?, resultCode: Int, localFiles: List<File>?,
    host: ServerDetailsFragment
) {
    progressAlertDialog?.dismiss()
    if (resultCode == 0 && localFiles != null && host.activity != null) {
        localFiles.toString()
        LanDefaults.shareFiles(host, localFiles)
    }
}
