/*
 * Starts a download of remote SMB files through SmbUtils. Progress values go to the progress view.
 * The result code and local files go to finishShare, which dismisses the dialog and shares the
 * files.
 */
package com.quavitia.tools.locallan

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.views.DownloadProgressView
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Downloads the files locally, reporting progress and the result on the main thread.
fun shareSmbFiles(
    context: Context,
    smbFiles: List<SmbFile>,
    panelPersent: DownloadProgressView,
    progressAlertDialog: AlertDialog,
    host: ServerDetailsFragment,
) {
    SmbUtils.downloadSmbFilesToLocal(context, smbFiles, {
        // Both callbacks switch to Dispatchers.Main, so view and dialog updates run on the main
        // thread whatever thread SmbUtils calls them on.
        CoroutineScope(Dispatchers.Main).launch {
            panelPersent.updateProgress(context = context, it)
        }
    }, { resultCode, localFiles ->
        localFiles.toString()
        CoroutineScope(Dispatchers.Main).launch {
            finishShare(progressAlertDialog, resultCode, localFiles, host)
        }
    })
}
