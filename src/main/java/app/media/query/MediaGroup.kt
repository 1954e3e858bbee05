/*
 * Collects search or place results into one group. Its newest time is worked out from the items on
 * each access, and groups sort newest first.
 */
package app.media.query

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * A group of media found by search or place: one day, one month or one address. The newest group
 * sorts first.
 */
class MediaGroup(
    var day: String? = null,
    var month: String? = null,
    var count: Int = 0,
    var items: MutableList<MediaItem> = mutableListOf(),
    var address: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var country: String? = null,
    private var title: String? = null,
    var keyword: String? = null,
) : Comparable<MediaGroup> {

    /**
     * Returns the items list itself, as getMediaItems does, so changes through either show in
     * items.
     */
    val mediaList: MutableList<MediaItem> get() = items

    fun getMediaItems(): MutableList<MediaItem> = items

    fun getTitle(): String? = title

    fun setTitle(title: String?) {
        this.title = title
    }

    /** The newest taken time of the group, 0 when it is empty. */
    val timestamp: Long get() = items.maxOfOrNull { it.mTimestamp } ?: 0L

    override fun compareTo(other: MediaGroup): Int {
        // Compares other's time with this one's to sort newest first. With this at 200 and other
        // at 100, the result is -1, so this group comes first. Equal times fall back to title
        // order, with a null title counted as empty.
        val byTime = other.timestamp.compareTo(timestamp)
        return if (byTime != 0) byTime else (title ?: "").compareTo(other.title ?: "")
    }
}
