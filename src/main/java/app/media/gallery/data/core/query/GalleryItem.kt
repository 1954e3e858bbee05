package app.media.gallery.data.core.query

/**
 * Something the gallery lists: an album or a group of media. Ordered by compareTo.
 */
abstract class GalleryItem : Comparable<GalleryItem>
