/*
 * Groups geotagged images and videos from the DAO into MediaGroup buckets keyed by their address
 * string. Both lists are merged and sorted in descending MediaItem order, then added to their
 * groups in that order, so each group's mediaList stays descending. The finished groups are then
 * sorted by MediaGroup's own natural order.
 */
package app.geo

import app.media.query.MediaGroup
import app.gallery.data.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.MediaItem

class GeoGrouper (private val appMediaDao: MediaDao) {

    fun groupByLocation(): List<MediaGroup> {
        // 1. 获取数据
        val images = appMediaDao.getImagesWithAddress()
        val videos = appMediaDao.getGeotaggedVideosWithAddress()

        val mediaItemList: MutableList<MediaItem> = ArrayList<MediaItem>()
        mediaItemList.addAll(images)
        mediaItemList.addAll(videos)

        // 2. 降序排列
        mediaItemList.sortWith(MediaItemComparator)

        // 3. 分组（跳过没有地址的项）
        val groupMap: MutableMap<String?, MediaGroup> = HashMap<String?, MediaGroup>()
        // Items with a null address are skipped and belong to no group.
        mediaItemList.forEach { video ->
            val name = video.address
            if (name != null) {
                if (groupMap[name] == null) {
                    // 创建新分组
                    val mediaGroup = MediaGroup(title = video.address, address = name)
                    mediaGroup.mediaList.add(video)
                    // The count is kept by hand alongside mediaList, so both must change together.
                    mediaGroup.count = mediaGroup.count + 1
                    groupMap[name] = mediaGroup
                } else {
                    // 添加到已有分组
                    groupMap[name]?.mediaList?.add(video)
                    groupMap[name]?.let { group ->
                        group.count = group.count + 1
                    }
                }
            }
        }

        // 4. 转为列表
        val groupList: MutableList<MediaGroup> = ArrayList<MediaGroup>()
        // HashMap iteration order is unspecified, so the sort below sets the final order.
        for (key in groupMap.keys) {
            groupMap[key]?.let { groupList.add(it) }
        }

        // 5. 最终排序
        groupList.sort()

        return groupList
    }

    companion object { // 将排序规则定义为成员属性
        /**
         * Swapping the operands gives descending order; if either item is null, the pair compares
         * as equal.
         */
        val MediaItemComparator = Comparator<MediaItem?> { o1, o2 ->
            if (o1 != null && o2 != null) o2.compareTo(o1) else 0
        }
    }
}
