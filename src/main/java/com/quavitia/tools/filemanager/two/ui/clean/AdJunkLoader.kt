/*
 * Passes the stored ad junk size straight to the callback.
 */
package com.quavitia.tools.filemanager.two.ui.clean

fun loadAdJunk(callback: (Int) -> Unit) {
    callback(JunkFileLoader.adJunkSize)
}
