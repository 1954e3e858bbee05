/*
 * A two-way contract between a detail page and its pager. The page reports taps, media size,
 * finished image loads and video lifecycle and progress, and asks for image quality, autoplay and
 * looping.
 */
package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** What a detail page tells its pager, and asks of it. */
interface GalleryDataSource {
    val isScaleAnimating: Boolean
    fun onTap()
    fun setMediaSize(width: Int, height: Int)
    fun getImageQuality(): Int
    fun onImageLoadFinished(mediaItem: MediaItem)
    fun shouldAutoPlay(): Boolean
    fun isLooping(): Boolean
    fun onVideoPrepared()
    fun onVideoResumed()
    fun onVideoPaused()
    fun onVideoCompleted()
    fun onVideoProgress(position: Long, duration: Long)
}
