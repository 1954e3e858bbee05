/*
 * Pairs a grid's display list with its source media and counts.
 */
package db

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * A grid's list (media and the rows between them), the media it was built from, and how many of
 * them are images and videos.
 */
class MediaData<T>(@set:JvmName("updateList") var list: List<T> = emptyList(), val originList: List<MediaItem> = emptyList()) {
    var imageCount = 0
    var videoCount = 0

    val items: List<T>
        get() = list

    val mediaItems: List<MediaItem>
        get() = originList

    /**
     * The property setter is named updateList on the JVM so it does not clash with this function.
     */
    fun setList(newList: List<T>) {
        list = newList
    }
}
