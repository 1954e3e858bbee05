/*
 * Downloads a remote SMB file to local storage and reports back to the UI. invoke starts
 * SmbUtils.downloadSmbFile with two callbacks. Progress values go to the progress view. The
 * downloaded local File and its index go to the dialog, fragment and entry captured at
 * construction. Both callbacks forward to the top-level helpers updateProgressView and
 * showDownloadedFile, and only from a Main coroutine.
 */
package com.quavitia.tools.locallan

import android.content.Context
import androidx.appcompat.app.AlertDialog
import model.SmbEntry
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.views.DownloadProgressView
import java.io.File
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServerDetailsFragmentDownloadSmbFileAction(
    private val context: Context,
    private val file: SmbFile,
    private val progressView: DownloadProgressView,
    private val dialog: AlertDialog,
    private val fragment: ServerDetailsFragment,
    private val entry: SmbEntry
) {
    operator fun invoke() {
        // The call passes the lambdas and returns; all further work happens when SmbUtils invokes
        // them.
        SmbUtils.downloadSmbFile(
            context,
            file,
            onDownloadProgress = { progress ->
                updateProgress(progressView, context, progress)
            },
            onFileDownloaded = { index, file ->
                finishDownload(dialog, context, fragment, entry, index, file)
            }
        )
    }

    companion object {
        // Download callbacks arrive off the main thread; UI work is posted to Main.
        private fun updateProgress(progressView: DownloadProgressView, context: Context, progress: Int) {
            // Each progress value launches its own coroutine in a new Main scope, so updates run
            // in the order they are posted to the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                updateProgressView(progressView, context, progress)
            }
        }

        private fun finishDownload(
            dialog: AlertDialog,
            context: Context,
            fragment: ServerDetailsFragment,
            entry: SmbEntry,
            index: Int,
            file: File
        ) {
            // The index and File are passed on unchanged from the download callback.
            CoroutineScope(Dispatchers.Main).launch {
                showDownloadedFile(dialog, index, file, context, fragment, entry)
            }
        }
    }
}
