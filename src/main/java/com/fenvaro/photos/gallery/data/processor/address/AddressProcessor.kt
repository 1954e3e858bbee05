/*
 * Groups the repository's images and videos by their address. getTimeLocationItems merges both
 * lists, sorts them and builds one TimeLocationItem per distinct non-null address, adding up
 * counts, image and video counts and file size. resolveTimeLocation rebuilds all of these groups
 * and swaps a stale item for its fresh match. getCityResult builds one SearchResult per address in
 * the same way. No state is kept between calls, so each call queries the repository again.
 */
package com.fenvaro.photos.gallery.data.processor.address

import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import dao.MediaRepository

class AddressProcessor(val mAppMediaDao: MediaRepository) {
    /**
     * 获取 TimeItem 数据
     */
    fun getTimeLocationItems(): MutableList<TimeLocationItem> {
        // Groups are added in the order their address first appears in the sorted list, so the
        // output follows the comparator; the map only finds an existing group quickly.
        val timeItems = ArrayList<TimeLocationItem>()
        try {
            val imageItems = mAppMediaDao.queryImages()
            val videoItems = mAppMediaDao.queryVideos()
            val mediaItems = ArrayList<MediaItem>()
            mediaItems.addAll(imageItems)
            mediaItems.addAll(videoItems)
            mediaItems.sortWith(MediaItem.defaultComparator())
            val map = HashMap<String, TimeLocationItem>()
            for (mediaItem in mediaItems) {
                // 遍历所有的图片和视频
                val timeName = mediaItem.address()
                // Media with a null address are skipped and appear in no group.
                if (timeName != null) {
                    var timeItem = map[timeName]
                    if (timeItem == null) {
                        // The first item to reach a new address, in sorted order, becomes the
                        // cover.
                        timeItem = TimeLocationItem(timeName, type = 1, coverItem = mediaItem)
                        timeItems.add(timeItem)
                        map[timeName] = timeItem
                    }
                    timeItem.mediaListValue.add(mediaItem)
                    // Totals go through the *Value getters, so a group holding 2 images that gets
                    // a video ends with count 3 and videoCount 1. An item that is neither an image
                    // nor a video still adds to count and fileSize.
                    timeItem.count = timeItem.countValue + 1
                    if (mediaItem is ImageItem) {
                        timeItem.imageCount = timeItem.imageCountValue + 1
                    } else if (mediaItem is VideoItem) {
                        timeItem.videoCount = timeItem.videoCountValue + 1
                    }

                    timeItem.fileSize = timeItem.fileSizeValue + mediaItem.mediaSize()
                }
            }

        } catch (e: IllegalStateException) {
            e.toString()
        }

        return timeItems
    }

    fun resolveTimeLocation(timeItem: TimeLocationItem): TimeLocationItem {
        val title = timeItem.titleValue
        var res: TimeLocationItem? = null
        // Every group is rebuilt from the repository on each call, and if several titles match,
        // the last one wins.
        for (resolve in getTimeLocationItems()) {
            if (TextUtils.equals(title, resolve.titleValue)) {
                res = resolve
            }
        }
        // No group has this title any more, so the caller's own item is emptied in place and
        // returned.
        if (res == null) {
            timeItem.count = 0
            timeItem.videoCount = 0
            timeItem.imageCount = 0
            timeItem.mediaListValue.clear()
            timeItem.fileSize = 0
        }
        return res ?: timeItem
    }

    fun getCityResult(): MutableList<SearchResult> {
        val ims = mAppMediaDao.queryImages()
        val vds = mAppMediaDao.queryVideos()
        val mediaItems = ArrayList<MediaItem>()
        mediaItems.addAll(ims)
        mediaItems.addAll(vds)
        // Sorts in reverse of MediaItem's natural order, and a pair with a null counts as equal.
        mediaItems.sortWith(Comparator { o1, o2 ->
            return@Comparator if (o2 != null && o1 != null) {
                o2.compareTo(o1)
            } else {
                0
            }
        })

        val countryLocations = HashMap<String, SearchResult>()

        for (item in mediaItems) {
            val location = item.address()
            if (location == null) {
                continue
            }
            if (countryLocations[location] == null) {
                val locationItem = SearchResult(name = item.address(), city = location)
                locationItem.list.add(item)
                locationItem.count = locationItem.count + 1
                countryLocations[location] = locationItem
            } else {
                countryLocations[location]?.list?.add(item)
                countryLocations[location]?.count = countryLocations[location]?.count!! + 1

            }
        }
        val locationList = mutableListOf<SearchResult>()
        for (key in countryLocations.keys) {
            val result = countryLocations[key]
            if (result != null) {
                locationList.add(result)
            }
        }

        // The final order comes from SearchResult's own ordering, not from the media sort or the
        // HashMap's key order.
        locationList.sort()
        return locationList
    }

}
