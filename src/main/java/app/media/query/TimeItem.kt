/*
 * Holds one timeline entry: a type code, an optional title, media items as a flat list or as
 * groups, and a taken timestamp that the companion comparator sorts by.
 */
package app.media.query

import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Comparator

data class TimeItem(
    var itemType: Int,
    val data: List<MediaItem>? = emptyList(),
    val title: String? = null,
    var multipleData: List<List<MediaItem>>? = emptyList(),
    var dateTaken: Long = 0L
) {
    companion object TimeItemCompanion {
        const val MIN_USE_COUNT = 0xA

        // Newest first; null items compare as equal.
        val timeComparator = Comparator<TimeItem> { aItem: TimeItem?, bItem: TimeItem? ->
            if (aItem != null && bItem != null) {
                // The names are crossed, since aTaken reads b's date: with a at 100 and b at 200
                // the result is 1, so the newer b sorts first.
                val aTaken = bItem.dateTaken
                val bTaken = aItem.dateTaken
                when {
                    aTaken < bTaken -> -1
                    aTaken == bTaken -> 0
                    else -> 1
                }
            } else {
                0
            }
        }
    }
}
