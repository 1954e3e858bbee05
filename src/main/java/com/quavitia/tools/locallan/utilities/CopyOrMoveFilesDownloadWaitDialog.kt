/*
 * Returns a new DownloadWaitDialog, built with argument 0, on every invoke, so no instance is
 * shared.
 */
package com.quavitia.tools.locallan.utilities

import com.quavitia.tools.locallan.views.DownloadWaitDialog

/**
 * Download wait dialog
 */
internal class CopyOrMoveFilesDownloadWaitDialog {
    suspend operator fun invoke(): DownloadWaitDialog {
        return DownloadWaitDialog(0)
    }
}
