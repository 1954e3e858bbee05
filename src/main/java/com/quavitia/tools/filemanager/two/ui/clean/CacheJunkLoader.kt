/*
 * Finds MediaStore rows whose display name ends in log. It sends each row's path to the channel,
 * passes its size to addJunkSize and appends the item to the list. After the whole query finishes,
 * it reports the cache junk size through the callback.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.content.Context
import app.convert.MediaItem2
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns
import kotlinx.coroutines.channels.Channel

/**
 * 扫描log文件
 */
suspend fun loadCacheJunk(
    context: Context,
    channel: Channel<String>,
    list: MutableList<MediaItem2>,
    callback: (Int) -> Unit
) {
    // Matches display names ending in "log", even without a dot.
    JunkFileLoader.queryCursor(
        context.contentResolver,
        JunkFileLoader.baseUri,
        projection = getProjectionColumns(),
        selection = "_display_name LIKE '%log'"
    ) {
        // Rows that cannot be converted are skipped without being sent or counted.
        val 这一个 = convertToMediaData(it, JunkFileLoader.baseUri) ?: return@queryCursor
        channel.send(这一个.path)
        JunkFileLoader.addJunkSize(这一个.size)
        list.add(这一个)
    }

    callback(JunkFileLoader.cacheJunkSize)
}
