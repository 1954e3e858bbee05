/*
 * Passes a media list, null included, to the photo detail screen by writing it into
 * EventHub.photoDetailList. One shared instance comes from getInstance.
 */
package app.core.photos.gallery.common.media.holder

import com.fenvaro.photos.gallery.data.bean.MediaItem
import event.EventHub

/** Hands a sorted media list to the detail screen (see EventHub). */
class MediaListHolder private constructor() {
    fun setMediaList(list: List<MediaItem>?) {
        EventHub.photoDetailList.value = list
    }

    companion object {
        private val instance = MediaListHolder()

        @JvmStatic
        fun getInstance() = instance
    }
}
