/*
 * Creates a fresh DownloadWaitDialog, passing 0 to its constructor.
 */
package com.quavitia.tools.locallan.utilities

import com.quavitia.tools.locallan.views.DownloadWaitDialog

internal fun createDownloadWaitDialog(): DownloadWaitDialog {
    return DownloadWaitDialog(0)
}
