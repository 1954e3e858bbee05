/*
 * Finds duplicate audio, image and video files by querying MediaStore sorted by size and comparing
 * each row only with the last kept row. Every path is sent to the channel. Each duplicate's size
 * is passed to addJunkSize before the duplicate is added to result.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.content.Context
import android.provider.MediaStore
import app.convert.MediaItem2
import app.file.util.queryOrNull
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.room.getProjectionColumns
import kotlinx.coroutines.channels.Channel
import java.io.File

suspend fun getRepeatFile(
    context: Context,
    channel: Channel<String>,
    result: MutableList<MediaItem2>
) {
    val baseUri = MediaStore.Files.getContentUri("external")
    // This is the reference row of the current size group. It changes only when a row differs, so
    // for three size-10 files with equal content, the first stays and the other two are added.
    var 上一个: MediaItem2? = null
    context.contentResolver?.queryOrNull(
        baseUri,
        getProjectionColumns(),
        JunkFileLoader.buildSelection(
            "mime_type",
            "audio",
            "image",
            "video"
        ),
        JunkFileLoader.selectionArgs("audio", "image", "video"),
        "_size , mime_type"
    )?.use {
        while (it.moveToNext()) {
            val 这一个 = convertToMediaData(it, baseUri) ?: continue
            channel.send(这一个.path)
            val 前一个 = 上一个
            if (前一个 == null) {
                上一个 = 这一个
                continue
            }

            // 结果按大小排序，相邻两个文件大小和内容都相同时视为重复
            if (前一个.size == 这一个.size) {
                val f1 = File(前一个.path)
                val f2 = File(这一个.path)
                // The on-disk lengths must also match before the contents are compared.
                if (f1.length() == f2.length()) {
                    if (JunkFileLoader.isSameContent(前一个.path, 这一个.path)) {
                        JunkFileLoader.addJunkSize(这一个.size)
                        result.add(这一个)
                        continue
                    } else {
                        上一个 = 这一个
                    }
                } else {
                    上一个 = 这一个
                }
            } else {
                上一个 = 这一个
            }
        }
    }

}
