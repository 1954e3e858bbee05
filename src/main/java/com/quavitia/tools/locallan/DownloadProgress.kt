/*
 * Forwards a download progress value, with the context, to the given progress view.
 */
package com.quavitia.tools.locallan

import android.content.Context
import com.quavitia.tools.locallan.views.DownloadProgressView

fun updateDownloadProgress(downloadProgressView: DownloadProgressView, context: Context, progress: Int) {
    downloadProgressView.updateProgress(context, progress)
}
