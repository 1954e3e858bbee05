/*
 * Collects cached memory images and videos into one list sorted by MediaItem's default comparator,
 * and on request returns those whose timestamp DateUtils marks as a memory date as a type 0
 * TimeItem, or null when fewer than 10 qualify.
 */
package app.sections

import app.media.query.TimeItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.media.util.DateUtils
import java.util.ConcurrentModificationException

class MemoryGroupBuilder(
    mMemoryImageCache: List<ImageItem>,
    mMemoryVideoCache: List<VideoItem>
) {

    private val mediaList: MutableList<MediaItem> = mutableListOf()


    init {
        // If a source list changes during the copy, the exception is printed and the list keeps
        // whatever was added before it, and is still sorted.
        try {
            mediaList.addAll(mMemoryImageCache)
            mediaList.addAll(mMemoryVideoCache)
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        mediaList.sortWith(MediaItem.defaultComparator())
    }

    fun buildMemory(): TimeItem? {
        val tempMemoryList = mutableListOf<MediaItem>()
        for (mediaItem in mediaList) {
            val day = mediaItem.mTimestamp
            if (DateUtils.Helper.isMemoryDate(mediaItem.mTimestamp)) {
                tempMemoryList.add(mediaItem)
            }
        }

        if (tempMemoryList.size >= 10) {
            return TimeItem(
                0,
                tempMemoryList,
                null,
                null,
                0L
            )
        }
        return null
    }
}
