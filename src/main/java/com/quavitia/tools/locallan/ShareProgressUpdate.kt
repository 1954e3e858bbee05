/*
 * Extension that forwards a progress value and context to DownloadProgressView.setProgress.
 */
package com.quavitia.tools.locallan

import android.content.Context
import com.quavitia.tools.locallan.views.DownloadProgressView

fun DownloadProgressView.updateProgress(context: Context, progress: Int) {
    setProgress(context, progress)
}
