package listener

import callback.ItemChangeCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Told what an operation left to do: media copied into the private album leave originals to
 * delete, and media moved to an album replace their old entries.
 */
interface MediaOperationListener : ItemChangeCallback {
    fun onMediaDeleted(mediaList: MutableList<MediaItem>)
    fun onMediaMoved(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {}

    override fun onMovedToPrivate(items: List<MediaItem>) = onMediaDeleted(items.toMutableList())

    override fun onMovedToAlbum(oldItems: List<MediaItem>, newItems: List<MediaItem>) =
        onMediaMoved(oldItems.toMutableList(), newItems.toMutableList())
}
