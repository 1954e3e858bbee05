/*
 * A fun interface, so Kotlin callers can pass a lambda that receives the reloaded list.
 */
package gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Told each time the data source's in-memory lists of images and videos are reloaded.
 */
fun interface MemoryCacheUpdateListener {
    fun onMemoryCacheUpdated(mediaItems: List<MediaItem>)
}
