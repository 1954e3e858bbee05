/*
 * Delivers the loaded media together with a position index chosen by the loader.
 */
package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Gets the media of the albums asked for. */
interface AlbumDetailCallback {
    fun onAlbumDetailLoaded(mediaItems: List<MediaItem>, sortedPosition: Int)
}
