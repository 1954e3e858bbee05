/*
 * Builds the gallery's album lists from the image and video lists passed in at construction. The
 * constructor merges both lists into one sorted media list. On first use, loadAlbumItems groups
 * that list by bucketId into folder albums, keeps each album in a SparseArray index and each
 * album's sorted items in a multimap, and later calls reuse that cached result. getAlbumsByMode
 * maps a numeric mode to builders that put fixed albums (all media, videos, favorites, recycle
 * bin, private) together with folder albums, taking favorite, recycled and private counts from
 * MediaDao or MediaStore on every call.
 */
package com.fenvaro.photos.gallery.data.processor.album

import android.content.ContentResolver
import android.util.SparseArray
import gallery.data.MediaStoreQuery
import app.gallery.data.dao.MediaDao
import app.gallery.data.engine.core.util.ConfigUtils
import app.gallery.data.engine.core.util.TimeUtils
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap

// 媒体数据处理类：根据图片和视频构建专辑列表
class AlbumDataProcessor(
    private val mImageItems: List<ImageItem>,
    private val mVideoItems: List<VideoItem>,
    private val mAppMediaDao: MediaDao,
    private val mContentResolver: ContentResolver
) {
    // 合并后的全部媒体项（图片和视频混合）
    private val mMediaItems: MutableList<MediaItem> = mutableListOf()
    // 用于快速查找专辑信息
    private val mIndexOfAlbum = SparseArray<AlbumItem>()
    // 专辑中媒体项的索引映射
    private val mAlbumClassifiedMapList = ArrayListValuedHashMap<Int, MediaItem>()
    // 用于存储构建出的专辑列表
    private val mAlbumItems = mutableListOf<AlbumItem>()

    /**
     * Merging and sorting here fixes the order of everything built later: mMediaItems[0] becomes
     * the all-media cover, and folder albums are created in the order their first items appear.
     */
    init {
        // 将传入的数据汇总到本地数据源数据列表中
        mMediaItems.addAll(mImageItems)
        // Images go in before videos, and Collections.sort is stable, so an image and a video that
        // compare equal keep the image first.
        mMediaItems.addAll(mVideoItems)

        // 按媒体项比较器排序
        Collections.sort(mMediaItems, MediaItem.comparator())
    }

    /**
     * 根据媒体类型更新专辑中的资源计数
     * 若该专辑存在，且媒体类型为图片或视频，则更新其计数。
     * @param albumItem 专辑信息
     * @param item 媒体信息
     */
    private fun updateAlbumCounts(albumItem: AlbumItem?, item: MediaItem?) {
        // A null album is ignored, and an item that is neither ImageItem nor VideoItem leaves both
        // counters unchanged.
        albumItem ?: return

        when (item) {
            is ImageItem -> albumItem.incrementImageCount()
            is VideoItem -> albumItem.incrementVideoCount()
            // 其他媒体类型不影响计数
        }
    }

    // 获取所有专辑（包括特殊专辑）
    private fun getAllAlbums(): List<AlbumItem> {
        // Passing false still adds favorites, because the non-simple base path runs, but leaves
        // out the recycle bin; its count is folded into the type-9 album below instead.
        val allAlbums = buildAlbumListWithTrash(false)

        // With MediaStore trash the count is the cursor's row count, or 0 when the query returns
        // null, and use closes the cursor. Otherwise the DAO counts items recycled within the last
        // 15 days.
        val recycledImageCount = if (ConfigUtils.useMediaStoreTrash()) {
            MediaStoreQuery.queryTrashedImages(mContentResolver)?.use { it.count } ?: 0
        } else {
            mAppMediaDao.countRecycledImagesSince(TimeUtils.daysAgo(15))
        }

        val recycledVideoCount = if (ConfigUtils.useMediaStoreTrash()) {
            MediaStoreQuery.queryTrashedVideos(mContentResolver)?.use { it.count } ?: 0
        } else {
            mAppMediaDao.countRecycledVideosSince(TimeUtils.daysAgo(15))
        }

        val privateImageCount = mAppMediaDao.countPrivateImages()
        val privateVideoCount = mAppMediaDao.countPrivateVideos()

        // The first counter, the image slot in the other albums, holds all recycled items, and the
        // second holds all private items. For example, 3 recycled images, 2 recycled videos and 4
        // private items give counters 5 and 4.
        allAlbums.add(
            AlbumItem(9, null, null, AtomicInteger(recycledImageCount + recycledVideoCount),
                AtomicInteger(privateImageCount + privateVideoCount))
        )

        return allAlbums
    }

    // 构建专辑列表：基础专辑 + 类型7专辑 + 常规专辑
    private fun buildAlbumList(simpleMode: Boolean): List<AlbumItem> {
        // Recycle bin is always requested here, but in simple mode buildBaseAlbums skips both
        // favorites and the recycle bin, because that check sits inside the non-simple branch.
        val allAlbums = mutableListOf<AlbumItem>()
        // 添加基础专辑
        allAlbums.addAll(buildBaseAlbums(simpleMode, true))
        // 添加类型7专辑
        allAlbums.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        // 获取普通专辑
        allAlbums.addAll(buildVisibleAlbums(simpleMode))
        return allAlbums
    }

    // 获取常规专辑视图中显示的专辑列表（前N个 + 其他专辑组）
    private fun buildVisibleAlbums(simpleMode: Boolean = false): List<AlbumItem> {
        // Up to maxNum folder albums are shown. Any more collapse into one type-5 entry titled
        // after the first hidden album. For example, 7 eligible albums in normal mode give 4
        // albums, one type-5 entry and the type-8 private album.
        val displayAlbums = mutableListOf<AlbumItem>()
        val overflowAlbums = mutableListOf<AlbumItem>()
        // 是否为简单模式
        val isSimpleMode = simpleMode
        // 最大显示数量
        val maxNum = if (isSimpleMode) 5 else 4
        // 只统计未被排除的专辑
        var count = 0
        // Camera and date albums are skipped because buildBaseAlbums already places them in the
        // base section.
        loadAlbumItems().forEach { album ->
            // 排除特殊专辑
            if (album.bucketPath != null &&
                (album.bucketPath == ConfigUtils.getCameraAlbumPath() || album.bucketPath == ConfigUtils.getDateAlbumPath())
            ) {
                return@forEach
            }

            // count grows only for albums that pass the exclusion, so the cap counts shown albums
            // and not skipped ones.
            if (count < maxNum) {
                count++
                displayAlbums.add(album)
            } else {
                overflowAlbums.add(album)
            }
        }

        // 处理溢出专辑
        when {
            // A single leftover album is shown as itself rather than as a group of one, so normal
            // mode can show 5 folder albums.
            overflowAlbums.size == 1 -> displayAlbums.add(overflowAlbums[0])
            overflowAlbums.size > 1 -> displayAlbums.add(
                AlbumItem(
                    5,
                    overflowAlbums[0].title,
                    "null",
                    AtomicInteger(0), AtomicInteger(0)
                )
            )
        }

        // 添加隐私专辑
        if (!isSimpleMode) {
            // The private album is added only outside simple mode, with the DAO's private image
            // and video counts in its two counters.
            val privateImageCount = mAppMediaDao.countPrivateImages()
            val privateVideoCount = mAppMediaDao.countPrivateVideos()
            displayAlbums.add(
                AlbumItem(
                    8,
                    "null",
                    "null",
                    AtomicInteger(privateImageCount),
                    AtomicInteger(privateVideoCount)
                )
            )
        }

        return displayAlbums
    }

    // 获取前N个之外的专辑（简单模式N为5，否则为4）
    private fun getOverflowAlbums(simpleMode: Boolean): List<AlbumItem> {
        // Uses the same exclusions and cap as buildVisibleAlbums, so it returns exactly the albums
        // past the cap, including the single leftover that buildVisibleAlbums shows directly.
        val result = mutableListOf<AlbumItem>()
        val maxNum = if (simpleMode) 5 else 4
        // 只统计未被排除的专辑
        var count = 0
        loadAlbumItems().forEach { album ->
            // 排除特殊专辑
            if (album.bucketPath != null &&
                (album.bucketPath == ConfigUtils.getCameraAlbumPath() || album.bucketPath == ConfigUtils.getDateAlbumPath())
            ) {
                return@forEach
            }

            if (count < maxNum) {
                count++
            } else {
                result.add(album)
            }
        }
        return result
    }

    // 加载所有专辑
    private fun loadAlbumItems(): List<AlbumItem> {
        // Grouping runs only while mAlbumItems is empty, so the first call builds it and later
        // calls return the same list. With no media the list stays empty and the loop is simply
        // retried.
        return runBlocking {
            // 如果专辑列表为空，则根据媒体数据构建专辑列表
            if (mAlbumItems.size == 0) {
                for (i in 0 until mMediaItems.size) {
                    val mediaItem = mMediaItems.get(i)
                    if (mediaItem != null) {
                        val albumBucketId = mediaItem.bucketId
                        // ArrayListValuedHashMap.get returns a view for the key that adds the key
                        // to the map when the view is first added to, so the view can be filled
                        // before the bucket has any items.
                        val albumMediaList = mAlbumClassifiedMapList.get(albumBucketId)
                        var album = mIndexOfAlbum.get(albumBucketId)
                        // The first item seen for a bucket creates its album and supplies its
                        // added, taken and modified dates.
                        if (album == null) {
                            // 专辑不存在则创建新专辑
                            album = AlbumItem(mediaItem)
                            album.setDateAdded(mediaItem.getDateAdded())
                            album.setDateTaken(mediaItem.getDateTaken())
                            album.setDateModified(mediaItem.getDateModified())
                            mAlbumItems.add(album)

                            mIndexOfAlbum.put(albumBucketId, album)
                        }

                        // binarySearch returns the position for a match or -(insertion point)-1
                        // otherwise. An item that compares equal to one already in the album is
                        // not added again and not counted.
                        val index = findMediaIndex(albumMediaList, mediaItem)
                        if (index < 0) {
                            // 计算插入位置
                            val insertIndex = Math.abs(index) - 1
                            albumMediaList.add(insertIndex, mediaItem)

                            // 如果是第一项媒体，则设置专辑封面
                            if (insertIndex == 0) {
                                // Because mMediaItems is already sorted, the first item in each
                                // bucket lands at index 0 and becomes the cover. Later items
                                // normally go after it.
                                album.setCover(mediaItem)
                            }

                            // 更新媒体资源数量
                            updateAlbumCounts(album, mediaItem)
                        }
                    }
                }
            }
            mAlbumItems
        }
    }

    // 获取前5个专辑，其余专辑合并为一项
    private fun buildTopAlbums(): List<AlbumItem> {
        // Same selection as buildVisibleAlbums with a fixed cap of 5. Any overflow, even a single
        // album, becomes a type-5 entry, and no private album is added.
        val displayAlbums = mutableListOf<AlbumItem>()
        val overflowAlbums = mutableListOf<AlbumItem>()
        // 只统计未被排除的专辑
        var count = 0

        loadAlbumItems().forEach { album ->
            // 排除特殊专辑
            if (album.bucketPath != null &&
                (album.bucketPath == ConfigUtils.getCameraAlbumPath() || album.bucketPath == ConfigUtils.getDateAlbumPath())
            ) {
                return@forEach
            }

            if (count < 5) {
                count++
                displayAlbums.add(album)
            } else {
                overflowAlbums.add(album)
            }
        }

        if (overflowAlbums.size > 0) {
            displayAlbums.add(
                AlbumItem(
                    5,
                    overflowAlbums.get(0).title,
                    "null",
                    AtomicInteger(0), AtomicInteger(0)
                )
            )
        }

        return displayAlbums
    }

    // 构建专辑列表：基础专辑（可选回收站）+ 类型7专辑 + 简单模式下的常规专辑
    private fun buildAlbumListWithTrash(needRecyclerBin: Boolean = true): MutableList<AlbumItem> {
        // Favorites are always included here because base albums are built in non-simple mode.
        // Folder albums come from buildVisibleAlbums(true), so at most 5 are shown and there is no
        // private album. The result is mutable so getAllAlbums can append to it.
        val allAlbums = mutableListOf<AlbumItem>()
        // 添加基础专辑
        allAlbums.addAll(buildBaseAlbums(false, needRecyclerBin))
        // 添加类型7专辑
        allAlbums.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        // 获取普通专辑
        allAlbums.addAll(buildVisibleAlbums(true))

        return allAlbums
    }

    // 获取前5个之外的专辑
    private fun getAlbumsBeyondTop(): List<AlbumItem> {
        // Mirrors buildTopAlbums: it returns the eligible albums past the fifth, which the type-5
        // entry there stands for.
        val result = mutableListOf<AlbumItem>()
        // 只统计未被排除的专辑
        var count = 0

        loadAlbumItems().forEach { album ->
            // 排除特殊专辑
            if (album.bucketPath != null &&
                (album.bucketPath == ConfigUtils.getCameraAlbumPath() || album.bucketPath == ConfigUtils.getDateAlbumPath())
            ) {
                return@forEach
            }

            if (count < 5) {
                count++
            } else {
                result.add(album)
            }
        }

        return result
    }

    // 构建基础专辑（全部媒体、全部视频、特殊专辑、收藏夹、回收站）
    private fun buildBaseAlbums(simpleMode: Boolean = false,
                                needRecyclerBin: Boolean = true): List<AlbumItem> {
        val allAlbums = mutableListOf<AlbumItem>()

        val skipFirstTwo = simpleMode // 简单模式下不添加收藏夹和回收站专辑
        val hasMedia = mMediaItems.isNotEmpty() // 是否有媒体

        // With no media at all, the all-media, video, camera and date albums are left out, but
        // favorites and the recycle bin can still be added.
        if (hasMedia) {
            val allMediaItems = AlbumItem(1, "null","null",
                AtomicInteger(mImageItems.size), AtomicInteger(mVideoItems.size)
            )
            // The cover is the first item of the merged, sorted list, and the counters are the raw
            // sizes of the two input lists.
            allMediaItems.setCover(mMediaItems[0])
            allAlbums.add(0, allMediaItems)
            // Registering the album in mIndexOfAlbum here lets getAlbumByBucketId return it, but
            // only after this method has run at least once.
            mIndexOfAlbum.put(allMediaItems.bucketId, allMediaItems)

            // 添加视频专辑
            if (mVideoItems.size > 0) {
                val videoAlbum = AlbumItem(
                    2,
                    "null",
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(mVideoItems.size)
                )
                // The cover is the first video in the order it was passed in; this class sorts
                // only the merged list.
                videoAlbum.setCover(mVideoItems[0])
                allAlbums.add(1, videoAlbum)
                mIndexOfAlbum.put(videoAlbum.bucketId, videoAlbum)
            }

            // 将两个特殊专辑添加到列表
            val albums = loadAlbumItems()
            var cameraAlbum: AlbumItem? = null
            var dateAlbum: AlbumItem? = null

            // 遍历所有专辑查找特殊专辑
            for (i in albums.indices) {
                val item = albums[i]
                if (item.bucketPath != null && item.bucketPath == ConfigUtils.getCameraAlbumPath()) {
                    cameraAlbum = item
                } else if (item.bucketPath != null &&
                    item.bucketPath == ConfigUtils.getDateAlbumPath()) {
                    dateAlbum = item
                }
            }

            // 将找到的专辑添加到结果列表
            if (cameraAlbum != null) {
                allAlbums.add(cameraAlbum)
            }
            if (dateAlbum != null) {
                allAlbums.add(dateAlbum)
            }
        }

        // 如果不在简单模式下，添加收藏夹和回收站专辑
        if (!skipFirstTwo) {
            // 添加收藏夹专辑
            val allList = ArrayList<MediaItem>()

            // Favorites are read from the DAO on every call. The counters are list sizes, and the
            // merged list is only used to pick the cover.
            val favoriteImages = mAppMediaDao.getFavoriteImages()
            val favoriteVideos = mAppMediaDao.getFavoriteVideos()

            val allAlbum = AlbumItem(
                3,
                "null",
                "null",
                AtomicInteger(favoriteImages.size),
                AtomicInteger(favoriteVideos.size)
            )

            allList.addAll(favoriteImages)
            allList.addAll(favoriteVideos)

            // 图片视频集合数据按媒体项比较器排序
            Collections.sort(allList, MediaItem.comparator())

            // 将第一个媒体项设置为收藏夹专辑的封面
            if (!allList.isEmpty()) {
                allAlbum.setCover(allList[0])
            }

            allAlbums.add(allAlbum)

            // 如果允许显示回收站专辑，添加回收站专辑
            if (needRecyclerBin) {
                // 计算回收站图片和视频数量
                val imageCount = if (ConfigUtils.useMediaStoreTrash()) {
                    MediaStoreQuery.queryTrashedImages(mContentResolver)?.use { it.count } ?: 0
                } else {
                    mAppMediaDao.countRecycledImagesSince(TimeUtils.daysAgo(15))
                }

                val videoCount = if (ConfigUtils.useMediaStoreTrash()) {
                    MediaStoreQuery.queryTrashedVideos(mContentResolver)?.use { it.count } ?: 0
                } else {
                    mAppMediaDao.countRecycledVideosSince(TimeUtils.daysAgo(15))
                }

                val recycleAlbum = AlbumItem(
                    4,
                    "null",
                    "null",
                    AtomicInteger(imageCount),
                    AtomicInteger(videoCount)
                )

                allAlbums.add(recycleAlbum)
            }
        }

        return allAlbums
    }

    /**
     * Correct only if mediaItems is sorted by the same comparator, which holds because
     * loadAlbumItems inserts only at the positions this search returns.
     */
    private fun findMediaIndex(mediaItems: List<MediaItem>, mediaItem: MediaItem): Int {
        return Collections.binarySearch(mediaItems, mediaItem, MediaItem.comparator())
    }

    // 通过专辑id获取专辑
    fun getAlbumByBucketId(bucketId: Int): AlbumItem? {
        // Calling loadAlbumItems first makes sure the index is filled. It returns null when there
        // is no media or the id is unknown.
        if (loadAlbumItems().size > 0) {
            return mIndexOfAlbum.get(bucketId)
        }
        return null
    }

    fun getMediaItemsOf(albumItem: AlbumItem): List<MediaItem> {
        val mediaItemList: List<MediaItem>

        // IDs 1 and 6 both return the merged list and 2 returns the video list as passed in. Any
        // other id returns that bucket's sorted list, or an empty view for an unknown id.
        if (loadAlbumItems().size > 0) {
            when (albumItem.bucketId) {
                1 -> {
                    // 全部图片和视频
                    mediaItemList = mMediaItems
                }
                2 -> {
                    // 全部视频
                    mediaItemList = mVideoItems
                }
                6 -> {
                    mediaItemList = mMediaItems
                }
                else -> {
                    mediaItemList = mAlbumClassifiedMapList.get(albumItem.bucketId) as MutableList<MediaItem>
                }
            }
            return mediaItemList
        }
        return ArrayList()
    }

    // 加载收藏的图片和视频合集，并排序
    fun getMergedMediaItems(mediaType: Int): List<MediaItem> {
        // mediaType 2 means videos only, 1 means images only, and any other value, such as 0,
        // loads both favorite sets before sorting.
        val images: List<MediaItem>
        val videos: List<MediaItem>

        val mList: MutableList<MediaItem> = ArrayList()

        if (mediaType == 2) {
            images = emptyList()
        } else {
            images = mAppMediaDao.getFavoriteImages()
        }

        if (mediaType == 1) {
            videos = emptyList()
        } else {
            videos = mAppMediaDao.getFavoriteVideos()
        }

        mList.addAll(images)
        mList.addAll(videos)

        Collections.sort(mList, MediaItem.comparator())

        return mList
    }

    fun getMediaItemsByType(mediaType: Int): List<MediaItem> {
        val mList: MutableList<MediaItem> = ArrayList()

        // Recycled items follow the same type rule as getMergedMediaItems. The flag picks between
        // MediaStore trash and the DAO's last-15-days records.
        if (ConfigUtils.useMediaStoreTrash()) {
            // 从系统媒体库读取
            if (mediaType != 2) {
                val imageList = MediaStoreQuery.loadTrashedImages(mContentResolver)
                mList.addAll(imageList)
            }

            if (mediaType != 1) {
                val videoList = MediaStoreQuery.loadTrashedVideos(mContentResolver)
                mList.addAll(videoList)
            }

            Collections.sort(mList, MediaItem.comparator())

        } else {
            // 从应用数据库读取
            val images: List<ImageItem>
            val videos: List<VideoItem>

            if (mediaType == 2) {
                images = emptyList()
            } else {
                images = mAppMediaDao.getRecycledImagesAfter(TimeUtils.daysAgo(15))
            }

            if (mediaType == 1) {
                videos = emptyList()
            } else {
                videos = mAppMediaDao.getRecycledVideosAfter(TimeUtils.daysAgo(15))
            }

            mList.addAll(images)
            mList.addAll(videos)

            Collections.sort(mList, MediaItem.comparator())
        }

        return mList
    }

    fun getAlbumsByMode(albumMode: Int, mediaType: Int): List<AlbumItem> {
        // An unknown mode returns this empty list. Modes 7 and 9 both call
        // getOverflowAlbums(true), and modes 3 and 16 both return the cached folder albums.
        val mList: List<AlbumItem> = ArrayList()
        when (albumMode) {
            0 -> {
                // 基础专辑(全部媒体、全部视频、收藏夹、回收站)
                return buildBaseAlbums(false, true)
            }

            1 -> {
                // 前五个专辑，其余合并为一项
                return buildTopAlbums()
            }

            2 -> {
                // 前五个之外的其余专辑
                return getAlbumsBeyondTop()
            }

            3 -> {
                // 全部专辑
                return loadAlbumItems()
            }

            4 -> {
                // 完整专辑列表
                return buildAlbumList(false)
            }

            // Normal mode caps shown albums at 4, so this returns the eligible albums from the
            // fifth on.
            5 -> {
                // 前四个之外的专辑
                return getOverflowAlbums(false)
            }

            6 -> {
                // 完整专辑列表（简单模式）
                return buildAlbumList(true)
            }

            7 -> {
                // 前五个之外的专辑（简单模式）
                return getOverflowAlbums(true)
            }

            8 -> {
                // 含回收站的专辑列表
                return buildAlbumListWithTrash(true)
            }

            9 -> {
                // 前五个之外的专辑（简单模式）
                return getOverflowAlbums(true)
            }

            10 -> {
                // 全部专辑，附带回收站与隐私计数
                return getAllAlbums()
            }

            16 -> {
                // The file manager's album tab: every folder album.
                return loadAlbumItems()
            }
        }
        return mList
    }
}
