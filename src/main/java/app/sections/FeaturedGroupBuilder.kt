/*
 * Builds the featured section by grouping visible featured images and videos from the DAO by
 * folder name. Each folder becomes one list sorted with MediaItem's default comparator, and all
 * lists go into a single TimeItem of type 2, or null when no item has a folder name.
 */
package app.sections

import app.gallery.data.dao.MediaDao
import app.media.query.TimeItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

class FeaturedGroupBuilder(
    private val mediaDao: MediaDao
) {

    fun buildFeatured(): TimeItem? {
        val images = mediaDao.getVisibleFeaturedImages()
        val videos = mediaDao.getVisibleFeaturedVideos()
        val map = mutableMapOf<String, MutableList<MediaItem>>()
        images.forEach { image ->
            val folderName = (image as FeaturedImageItem).mFolderName
            if (folderName != null) {
                val medias = map[folderName]
                if (medias == null) {
                    val tempList = mutableListOf<MediaItem>()
                    tempList.add(image)
                    map[folderName] = tempList
                } else {
                    medias.add(image)
                }
            }
        }
        videos.forEach { video ->
            val folderName = (video as FeaturedVideoItem).mFolderName
            if (folderName != null) {
                val medias = map[folderName]
                if (medias == null) {
                    val tempList = mutableListOf<MediaItem>()
                    tempList.add(video)
                    map[folderName] = tempList
                } else {
                    medias.add(video)
                }
            }
        }

        val featureItems = mutableListOf<MutableList<MediaItem>>()
        // mutableMapOf keeps insertion order, so folders first seen among images come before
        // folders that only hold videos.
        map.keys.forEach { folderName ->
            val items = map[folderName]
            if (items != null) {
                items.sortWith(MediaItem.defaultComparator())
                featureItems.add(items)
            }
        }

        if (!featureItems.isEmpty()) {
            val timeItem = TimeItem(
                2,
                null,
                null,
                featureItems,
                0L
            )
            return timeItem
        }
        return null
    }
}
