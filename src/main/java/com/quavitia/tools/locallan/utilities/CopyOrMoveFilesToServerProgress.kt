/*
 * Maps to-server progress into the dialog's upper half and sends it to updateProgress.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import com.quavitia.tools.locallan.views.DownloadWaitDialog

/**
 * Progress
 */
internal class CopyOrMoveFilesToServerProgress(
    private val downloadWaitDialog: DownloadWaitDialog,
    private val context: Context,
    private val progress: Int,
) {
    suspend operator fun invoke() {
        // Unlike the second-half variant, no cap applies: progress 100 gives 100, but 120 gives
        // 110.
        downloadWaitDialog.updateProgress(context, (progress / 2) + 50)
    }
}
