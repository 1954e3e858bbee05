/*
 * Builds a flat timeline list in which each day header is followed by that day's media items. The
 * constructor merges images and then videos into one list. buildTimeline puts each dated item into
 * a multimap bucket by its day key and keeps one TimeLineGroupItem header per day in
 * dayGroupItems, sorted descending by inserting at the binary-search point. It then walks the
 * headers in order, stamps a position on each item, records each header's child count and emits
 * the header followed by its items.
 */
package app.timeline

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap
import app.media.query.GroupItem2
import app.media.util.LogHelper
import java.util.Collections
import kotlin.math.abs

class TimeLineProcessor (mImageItems: MutableList<ImageItem>, mVideoItems: MutableList<VideoItem>) {
    private val mediaItems: MutableList<MediaItem> = mutableListOf()
    private var dayClassifiedList: ArrayListValuedHashMap<String, MediaItem> = ArrayListValuedHashMap()
    private val dayGroupItems: MutableList<TimeLineGroupItem> = mutableListOf()

    init {
        mediaItems.addAll(mImageItems)
        mediaItems.addAll(mVideoItems)
    }

    fun buildTimeline(): List<GroupItem2> {
        val startTime = System.currentTimeMillis()

        val groupItemList: MutableList<GroupItem2> = ArrayList()

        val mediaItemComparator = MediaItem.comparator()

        val size: Int = mediaItems.size
        var i: Int = 0
        while (i < size) {
            val mediaItem: MediaItem = mediaItems[i]
            // 日期作为key，没有日期的项跳过
            val dateKey: String? = mediaItem.day
            if (dateKey != null) {
                // 判断 key == dateKey 的MediaItem子项是否已经存在
                val itemList = dayClassifiedList[dateKey] as MutableList
                // The first item of a day goes straight into its bucket and also seeds the day's
                // header.
                if (itemList?.isEmpty() == true) {
                    // 子项不存在，添加
                    dayClassifiedList.put(dateKey, mediaItem)
                    // 分组对象加入
                    val groupItem = TimeLineGroupItem(mediaItem)
                    groupItem.year = mediaItem.year
                    groupItem.week = mediaItem.week
                    groupItem.month = mediaItem.month

                    // 降序排列
                    val index = Collections.binarySearch<TimeLineGroupItem>(dayGroupItems, groupItem, TimeLineGroupComparator())
                    // binarySearch returns -(insertionPoint)-1 when no equal element is found, so
                    // -3 gives an insert at index 2; a header that compares equal to an existing
                    // one is not added.
                    if (index < 0) {
                        dayGroupItems.add(abs(index) - 1, groupItem)
                    }
                } else {
                    // 子项存在,添加子项
                    val index = Collections.binarySearch<MediaItem>(itemList, mediaItem, mediaItemComparator)
                    // Same insertion rule within the day, using MediaItem's comparator; an item
                    // comparing equal to one already stored is dropped.
                    if (index < 0) {
                        itemList.add(abs(index) - 1, mediaItem)
                    }
                }
            }
            ++i
        }

        val groupSize = dayGroupItems.size
        var offset: Int = 0
        for (pos in 0 until groupSize) {
            // 1分组+第pos下标组的子列表
            val groupItem: TimeLineGroupItem = dayGroupItems[pos]
            val groupDate: String? = groupItem.day
            val mediaList = dayClassifiedList[groupDate] as MutableList
            if (!mediaList.isNullOrEmpty()) {
                var itemIterator: MutableIterator<MediaItem> = mediaList.iterator()
                while (itemIterator.hasNext()) {
                    val timeItem: MediaItem = itemIterator.next()
                    // Every item in a group gets the same value, the flat index of the group's
                    // first item: with pos 1 and offset 3, the header sits at index 4 and each
                    // item gets 5.
                    timeItem.position = pos + 1 + offset
                }
            }
            // 2添加第pos子组的分组系信息
            groupItem.childCount = mediaList.size
            // offset counts all items emitted so far, and pos counts the headers before this one.
            offset += mediaList.size
            // 3分组
            groupItemList.add(groupItem)
            // 4分组下的所有数据
            groupItemList.addAll(mediaList)
        }


        val endTime = System.currentTimeMillis()
        LogHelper.log("ProcessTimer", "TimeLineProcessor ---> " + (endTime - startTime))
        return groupItemList
    }

    /**
     * Reverses TimeLineGroupItem's natural order so the newest days come first; a null on either
     * side compares as less.
     */
    class TimeLineGroupComparator : java.util.Comparator<TimeLineGroupItem?> {
        override fun compare(o1: TimeLineGroupItem?, o2: TimeLineGroupItem?): Int {
            if (o1 == null || o2 == null) return -1
            return o2.compareTo(o1)
        }
    }
}
