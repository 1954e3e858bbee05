/*
 * Only onItemUpdated must be implemented, because onItemChanged forwards to it by default.
 */
package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told of an item that changed, as after a rename. */
interface ItemUpdateCallback {
    fun onItemUpdated(newItem: MediaItem)
    fun onItemChanged(item: MediaItem) = onItemUpdated(item)
}
