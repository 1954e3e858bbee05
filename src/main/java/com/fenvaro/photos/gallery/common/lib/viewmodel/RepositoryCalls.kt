package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.content.Context
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.ProgressListener
import app.timeline.TimeLineProcessor
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ext.albumType
import sorting.AlbumSortOrder
import com.fenvaro.photos.gallery.common.data.GalleryRepository as CGalleryRepository

/*
 * The repository calls of the screens' view models under the names they use, made of the
 * repository's own members.
 */

/**
 * The albums of a mode of the album list (8 with the recycle bin, 16 the file manager's folders,
 * 5 those beyond the first four, ...), in the order the user chose. Special albums stay first.
 */
suspend fun albumsOf(context: Context, albumMode: Int, mediaType: Int, order: AlbumSortOrder?): List<AlbumItem> {
    val albums = CGalleryRepository.getInstance(context.applicationContext).provideAlbumData(albumMode, mediaType)
    if (order == null) return albums
    val (special, folders) = albums.partition { it.albumType != 0 }
    val sorted = when (order.sortType) {
        SORT_BY_NAME -> folders.sortedBy { it.title?.lowercase() }
        SORT_BY_COUNT -> folders.sortedBy { it.count }
        else -> folders.sortedBy { it.cover?.mTimestamp ?: 0L }
    }
    return special + if (order.sortOrder == ORDER_ASCENDING) sorted else sorted.reversed()
}

const val SORT_BY_NAME = 1
const val SORT_BY_COUNT = 2
const val ORDER_ASCENDING = 1

/** The media whose name, album or place holds the text, one result a place or month. */
fun GalleryRepository.provideSearchData(text: String): List<SearchResult> {
    val hits = searchHits(this, text)
    val groups = LinkedHashMap<String, SearchResult>()
    for (item in hits) {
        val address = item.mAddress
        val key = if (!address.isNullOrEmpty() && address.contains(text, true)) "a:$address" else "m:${item.mMonth}"
        val group = groups.getOrPut(key) {
            if (key.startsWith("a:")) SearchResult(mAddress = address, mTitle = address)
            else SearchResult(mMonth = item.mMonth, mTitle = item.mMonth)
        }
        group.mList.add(item)
        group.mCount = group.mList.size
        group.mSearchText = text
    }
    return groups.values.sorted()
}

/** All media matching the text, as one result. */
fun GalleryRepository.searchAllItems(text: String): SearchResult {
    val hits = searchHits(this, text)
    return SearchResult(mCount = hits.size, mList = hits.toMutableList(), mTitle = text, mSearchText = text)
}

private fun searchHits(repository: GalleryRepository, text: String): List<MediaItem> {
    val query = text.trim()
    if (query.isEmpty()) return emptyList()
    return repository.getAllMediaItems().filter { item ->
        listOf(item.displayName, item.bucketName, item.mAddress, item.mCity, item.mCountry, item.mDay)
            .any { it?.contains(query, ignoreCase = true) == true }
    }
}

/** From Android 11 an album is renamed by moving its media into a folder of the new name. */
suspend fun GalleryRepository.renameAlbumAfterAndroidR(newAlbumName: String, mediaItems: List<MediaItem>, listener: ProgressListener?) {
    move2NewAlbum(newAlbumName, mediaItems, listener)
}

suspend fun GalleryRepository.loadTimeLocationDetail(item: TimeLocationItem): TimeLocationItem = getTimeLocationDetail(item)

/** Reads MediaStore again and rebuilds the lists. */
fun GalleryRepository.reloadAll() = onReloadAll()

/**
 * The timeline (day headers and their media) the Photos pages show: groupType 2 groups by day, the
 * only grouping there is; mediaType 1 all media, 2 images, 4 videos.
 */
suspend fun GalleryRepository.timeLineOf(groupType: Int, mediaType: Int): List<TimeLineChildItem> = withContext(Dispatchers.IO) {
    val items = getAllMediaItems()
    val images = if (mediaType == 4) mutableListOf() else items.filterIsInstance<ImageItem>().toMutableList()
    val videos = if (mediaType == 2) mutableListOf() else items.filterIsInstance<VideoItem>().toMutableList()
    TimeLineProcessor(images, videos).buildTimeline()
}
