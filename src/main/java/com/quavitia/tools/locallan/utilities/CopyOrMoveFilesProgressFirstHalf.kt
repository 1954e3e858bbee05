/*
 * Scales progress into the dialog's first half and pushes it through updateProgress.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import com.quavitia.tools.locallan.views.DownloadWaitDialog

/**
 * Progress first half
 */
internal class CopyOrMoveFilesProgressFirstHalf(
    private val progress: Int,
    private val downloadWaitDialog: DownloadWaitDialog,
    private val context: Context,
) {
    suspend operator fun invoke() {
        // Integer halving is capped at 50: progress 37 gives 18, and 120 gives 60, which is
        // clamped to 50.
        val value = (progress / 2).coerceAtMost(50)
        downloadWaitDialog.updateProgress(context, value)
    }
}
