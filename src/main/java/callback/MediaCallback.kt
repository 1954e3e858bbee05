/*
 * Extends ItemChangeCallback with list notices that all default to nothing. A restore is routed to
 * onMediaListChanged, so one override covers both.
 */
package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told how a media list changed; media restored from the private album change the list. */
interface MediaCallback : ItemChangeCallback {
    fun onMediaListAdded(mediaList: List<MediaItem>) {}
    fun onMediaItemChanged(mediaItem: MediaItem) {}
    fun onMediaListsReplaced(oldList: List<MediaItem>, newList: List<MediaItem>) {}
    fun onMediaListChanged(mediaList: List<MediaItem>) {}

    override fun onRestored(items: List<MediaItem>) = onMediaListChanged(items)
}
