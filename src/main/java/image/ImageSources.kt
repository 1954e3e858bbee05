/*
 * Wraps a Uri as an ImageSource; fromUri is static so Java callers can use it.
 */
package image

import android.net.Uri

/** An image for SubsamplingScaleImageView to show. */
class ImageSource(val uri: Uri)

object ImageSources {
    @JvmStatic
    fun fromUri(uri: Uri) = ImageSource(uri)
}
