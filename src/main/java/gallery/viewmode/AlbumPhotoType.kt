/*
 * Declares file-private integer codes, 0 for photos and 1 for album.
 */
package gallery.viewmode

private const val UI_ALBUM = 1

private const val UI_PHOTOS = 0
