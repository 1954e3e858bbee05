/*
 * Scales progress into the dialog's second half, from 50 upward, and pushes it through
 * updateProgress.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import com.quavitia.tools.locallan.views.DownloadWaitDialog

/**
 * Progress second half
 */
internal class CopyOrMoveFilesProgressSecondHalf(
    private val progress: Int,
    private val downloadWaitDialog: DownloadWaitDialog,
    private val context: Context,
) {
    suspend operator fun invoke() {
        // Halves, then offsets by 50, capped at 100: progress 37 gives 68, and 120 gives 110,
        // which is clamped to 100.
        val value = ((progress / 2) + 50).coerceAtMost(100)
        downloadWaitDialog.updateProgress(context, value)
    }
}
