/*
 * Runs a Uri-producing block on the IO dispatcher, then passes its result to a callback.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import android.net.Uri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//异步加载
suspend fun loadOnViewCreated(callback: (Uri?) -> Unit, block: () -> Uri?) {
    val uri = withContext(
        Dispatchers.IO
    ) {
        block.invoke()
    }

    // Runs back on the caller's dispatcher after withContext returns; a null from block is passed
    // on, and if block throws, the callback is skipped.
    callback.invoke(uri)
}
