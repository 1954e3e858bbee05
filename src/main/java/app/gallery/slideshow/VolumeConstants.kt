/*
 * File-private log tag, plus Android volume-change broadcast action and extra names.
 */
package app.gallery.slideshow

private const val TAG = "GalleryDetailFragment"
private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
