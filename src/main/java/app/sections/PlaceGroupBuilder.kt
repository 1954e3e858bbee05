/*
 * Builds the places section from GeoGrouper's location groups. Each group with at least 10 items
 * is walked in its stored order and split into runs of consecutive media no more than one day
 * apart, and each run of at least 10 becomes a list of copied items. All lists go into one
 * TimeItem of type 1, or null is returned when none qualify.
 */
package app.sections

import app.gallery.data.dao.MediaDao
import app.geo.GeoGrouper
import app.media.query.TimeItem
import app.media.util.DateUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem

class PlaceGroupBuilder(
    private val mediaDao: MediaDao
) {

    fun buildPlaceGroup(): TimeItem? {
        val geoGroups = GeoGrouper(mediaDao).groupByLocation()
        var maxCountry: String? = null
        var maxCount = 0
        // maxCountry ends as the country of the first group with the largest positive count; it
        // stays null when no count is above zero or that country is null, and then nothing is
        // built. It gates the work below but does not filter which groups are used.
        geoGroups.forEach { geoGroup ->
            if (geoGroup.count > maxCount) {
                maxCount = geoGroup.count
                maxCountry = geoGroup.country
            }
        }

        maxCountry?.let {
            val placeList = mutableListOf<MutableList<MediaItem>>()
            geoGroups.forEach { geoGroup ->
                if (geoGroup.items.size >= 10) {
                    // Collect runs of media taken at most one day apart.
                    val clusterItems = mutableListOf<MediaItem>()
                    var lastDay = geoGroup.items[0].mTimestamp
                    var needAdd = true
                    for (i in 1 until geoGroup.items.size) {
                        val day = geoGroup.items[i].mTimestamp
                        val distance = DateUtils.Helper.dayDifference(lastDay, day)
                        // A day difference outside 0..1, including a negative one, ends the run:
                        // 10 or more items are saved as a list, fewer are discarded.
                        if (distance !in 0..1) {
                            if (clusterItems.size >= 10) {
                                val sortedItems = mutableListOf<MediaItem>()
                                clusterItems.forEach { item -> sortedItems.add(item.copy()) }
                                placeList.add(sortedItems)
                                clusterItems.clear()
                            } else {
                                clusterItems.clear()
                            }
                            needAdd = true
                        } else {
                            // needAdd pulls in the previous item on the first joined pair of a
                            // run, so days D, D, D+1, D+3 give a run of three before the gap.
                            if (needAdd) {
                                clusterItems.add(geoGroup.items[i - 1])
                                needAdd = false
                            }
                            clusterItems.add(geoGroup.items[i])
                        }
                        lastDay = geoGroup.items[i].mTimestamp
                    }

                    // The trailing run is sorted with the default comparator, while runs saved at
                    // a gap keep walk order.
                    if (clusterItems.size >= 10) {
                        val sortedItems = mutableListOf<MediaItem>()
                        clusterItems.forEach { item -> sortedItems.add(item.copy()) }
                        sortedItems.sortWith(MediaItem.defaultComparator())
                        placeList.add(sortedItems)
                        clusterItems.clear()
                    } else {
                        clusterItems.clear()
                    }
                }
            }

            if (!placeList.isEmpty()) {
                val timeItem = TimeItem(
                    1,
                    null,
                    null,
                    placeList,
                    0L
                )
                return timeItem
            }
        }
        return null
    }
}
