package app.photo.gallery.data.core.model

import app.media.gallery.data.core.query.GalleryItem

/**
 * A gallery item that spans the taken times of its media (ms); the one with the newest media sorts
 * first.
 */
abstract class DateRangeItem : GalleryItem() {
    var startTime: Long = 0
    var endTime: Long = 0
    var dateAdded: Long = 0

    override fun compareTo(other: GalleryItem): Int =
        if (other is DateRangeItem) other.endTime.compareTo(endTime) else 0
}
