/*
 * Each callback has an empty default body, so implementers override only the changes they react
 * to.
 */
package itemchange

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told of media the detail screen moved to the private album, restored or moved to an album. */
interface ItemChangeListener {
    fun onItemsUpdated(items: List<MediaItem>) {}
    fun onItemsRestored(items: List<MediaItem>) {}
    fun onItemsMoved(oldItems: List<MediaItem>, newItems: List<MediaItem>) {}
}
