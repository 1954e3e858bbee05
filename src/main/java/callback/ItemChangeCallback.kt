/*
 * All three notices default to doing nothing, so an implementer overrides only the moves it
 * handles.
 */
package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told how media moved: back out of the private album, into an album, or into the private album. */
interface ItemChangeCallback {
    fun onRestored(items: List<MediaItem>) {}
    fun onMovedToAlbum(oldItems: List<MediaItem>, newItems: List<MediaItem>) {}
    fun onMovedToPrivate(items: List<MediaItem>) {}
}
