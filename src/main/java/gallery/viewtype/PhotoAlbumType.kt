/*
 * Declares the same two file-private codes as AlbumPhotoType, in the opposite order.
 */
package gallery.viewtype

private const val UI_PHOTOS = 0

private const val UI_ALBUM = 1
