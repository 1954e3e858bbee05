/*
 * Groups media items into expandable sections. Each item is wrapped in a LargeFileItem and filed
 * under a JunkFileItem keyed by the title a function returns, with an optional running size total
 * per group. convertMimeTypeExpandList supplies the mime-category titles, and toExpandList accepts
 * any title function.
 */
package com.quavitia.tools.filemanager.two.ui.media

import app.cursor.isImage
import app.convert.MediaItem2
import app.media.files.JunkFileItem
import app.media.files.LargeFileItem
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R

/**
 * Checks are substring matches applied in order, so a type containing both "audio" and "video"
 * gets the audio title.
 */
val defaultConvertMimeTypeTitle: (MediaItem2) -> String = {
    when {
        it.mimeType.contains("audio") -> App.ctx.getString(R.string.tab_title_audio_fm2)
        it.mimeType.contains("video") -> App.ctx.getString(R.string.tab_title_video_fm2)
        it.mimeType.isImage() -> App.ctx.getString(R.string.tab_title_image_fm2)
        else -> App.ctx.getString(R.string.tab_title_file_fm2)
    }
}

/** [data] grouped under the titles [convertData] gives. */
fun toExpandList(data: Collection<MediaItem2>, countSize: Boolean = false, convertData: (MediaItem2) -> String) =
    data.convertExpandList(countSize, convertData)

fun List<MediaItem2>.convertMimeTypeExpandList(countSize: Boolean = false) =
    convertExpandList(countSize, defaultConvertMimeTypeTitle)

/**
 *@param countSize is collect total size
 *@param getTitle parent item title text
 */
fun Collection<MediaItem2>.convertExpandList(
    countSize: Boolean = false,
    getTitle: (MediaItem2) -> String
): List<JunkFileItem> {
    // A HashMap is used, so the groups in the result do not follow the input order.
    val map = HashMap<String, JunkFileItem>()
    forEach { item ->
        val mediaItem = LargeFileItem(item)
        val key = getTitle(item)
        var tmp = map[key]
        if (tmp == null) {
            tmp = JunkFileItem(key)
            map[key] = tmp
        }
        // totalSize starts as null; for example, sizes 100 and 250 in one group give 350.
        if (countSize) tmp.totalSize = (tmp.totalSize ?: 0L) + item.size
        tmp.children.add(mediaItem)
    }

    // Empty input yields an empty list.
    return ArrayList<JunkFileItem>().also { array ->
        map.values.forEach { if (it.children.isNotEmpty()) array.add(it) }
    }
}
