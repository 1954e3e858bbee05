/*
 * Prepares the residual junk scanner, then passes JunkFileLoader's residual count for mediaTarget
 * to the callback.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import open.kit.app.base.api.ResidualJunkScanner

internal suspend fun loadResidualJunkFile(
    callback: (Int) -> Unit
) {
    ResidualJunkScanner.prepare()
    callback(JunkFileLoader.residualJunkCount(JunkFileLoader.mediaTarget))
}
