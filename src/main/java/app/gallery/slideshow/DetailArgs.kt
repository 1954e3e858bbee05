/*
 * Declares a file-private argument key string for a media item.
 */
package app.gallery.slideshow

private const val ARG_MEDIA_ITEM = "mediaItem"
