/*
 * Reads paths from the channel until the channel is closed. Each path goes to onFile with the
 * current total size, with a 64 ms pause between items.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.reportJunkFiles(
    channel: Channel<String>,
    onFile: (String, Long) -> Unit
) {
    try {
        for (file in channel) {
            // Once the scope is cancelled, the path is not reported.
            if (isActive) {
                onFile(file, JunkFileLoader.totalSize.get())
            }
            delay(64)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
