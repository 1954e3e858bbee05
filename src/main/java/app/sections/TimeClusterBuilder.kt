/*
 * Turns GeoGrouper's location groups into time clusters: within each group of at least 10 items,
 * consecutive media no more than one day apart form a run, and each run of at least 10 becomes a
 * type 3 TimeItem holding copies of its items and the timestamp of its last item. The clusters are
 * sorted with TimeItem.timeComparator, the first is retyped to 4, and a type 5 item with no
 * content is inserted in front; with no clusters an empty list is returned.
 */
package app.sections

import app.gallery.data.dao.MediaDao
import app.geo.GeoGrouper
import app.media.query.TimeItem
import app.media.util.DateUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem

class TimeClusterBuilder(
    private val mediaDao: MediaDao
) {

    // Splits every location group into runs of media taken at most one day apart;
    // runs of at least 10 items become clusters.
    fun buildClusters(): List<TimeItem> {
        val geoGroups = GeoGrouper(mediaDao).groupByLocation()
        val clusters = mutableListOf<TimeItem>()

        geoGroups.forEach { geoGroup ->
            val items = geoGroup.items
            if (items.size >= 10) {
                val clusterItems = mutableListOf<MediaItem>()
                var lastDay = items[0].mTimestamp
                var needAdd = true
                for (i in 1 until items.size) {
                    val day = items[i].mTimestamp
                    // The difference is taken between neighbours, not from the run's start, so a
                    // run can span many days as long as no single step exceeds one day.
                    val distance = DateUtils.Helper.dayDifference(lastDay, day)
                    if (distance !in 0..1) {
                        if (clusterItems.size >= 10) {
                            val sortedItems = mutableListOf<MediaItem>()
                            clusterItems.forEach { item -> sortedItems.add(item.copy()) }

                            // lastDay has not yet moved past the gap here, so it holds the
                            // timestamp of the run's final item.
                            clusters.add(
                                TimeItem(
                                    3,
                                    sortedItems,
                                    null,
                                    null,
                                    lastDay
                                )
                            )
                            clusterItems.clear()
                        } else {
                            clusterItems.clear()
                        }
                        needAdd = true
                    } else {
                        if (needAdd) {
                            clusterItems.add(items[i - 1])
                            needAdd = false
                        }
                        clusterItems.add(items[i])
                    }
                    lastDay = items[i].mTimestamp
                }

                if (clusterItems.size >= 10) {
                    val sortedItems = mutableListOf<MediaItem>()
                    clusterItems.forEach { item -> sortedItems.add(item.copy()) }
                    sortedItems.sortWith(MediaItem.defaultComparator())
                    clusters.add(
                        TimeItem(
                            3,
                            sortedItems,
                            null,
                            null,
                            lastDay
                        )
                    )
                    clusterItems.clear()
                } else {
                    clusterItems.clear()
                }
            }
        }
        if (clusters.isNotEmpty()) {
            clusters.sortWith(TimeItem.timeComparator)
            // Retyping after sorting marks the cluster timeComparator puts first; the type 5 item
            // inserted next shifts that cluster to index 1.
            clusters[0].itemType = 4
            clusters.add(
                0, TimeItem(
                    5, null, null, null, 0L
                )
            )
        }
        return clusters
    }
}
