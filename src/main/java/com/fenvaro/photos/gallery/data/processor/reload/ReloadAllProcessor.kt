/*
 * Reloads the gallery's images and videos from the device's MediaStore and reconciles them with
 * the cached lists passed in. Both queries run concurrently on the IO dispatcher, and each row
 * becomes an item. Each fresh item found in the cache inherits its favorite flag, and those that
 * then differ from the cached copy go to the repository's addToFavorites. Finally,
 * ReloadImageCompare and ReloadVideoCompare receive the cached and fresh lists. The cached lists
 * must be sorted by MediaItem.comparator, because lookups use binary search.
 */
package com.fenvaro.photos.gallery.data.processor.reload

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore
import gallery.data.GalleryRepository2
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.data.dao.MediaDao
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ReloadAllProcessor(
    private val mAppMediaDao: MediaDao,
    private val mContentResolver: ContentResolver,
    private val dataSourceContract: GalleryRepository2
) {
    private val comparator = MediaItem.comparator

    /**
     * Returns the matching index, or a negative value (minus the insertion point, minus one) when
     * absent; on a list not sorted by comparator the result is unspecified.
     */
    private fun findIndex(list: List<MediaItem>, value: MediaItem): Int {
        return Collections.binarySearch(list, value, comparator)
    }

    suspend fun process(
        currentImageList: List<ImageItem>, currentVideoList: List<VideoItem>
    ) {
        var imageCursor: Cursor? = null
        var videoCursor: Cursor? = null
        val imageList = ArrayList<ImageItem>()
        val videoList = ArrayList<VideoItem>()
        try {
            withContext(Dispatchers.IO) {
                // The also block records each cursor as soon as its query returns, so the finally
                // block can still close it if the other query or the awaits throw.
                val imageDefer = async {
                    mContentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        ImageItem.CREATOR.projection,
                        null,
                        null,
                        "datetaken DESC, _id DESC"
                    ).also { imageCursor = it }
                }
                val videoDefer = async {
                    mContentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VideoItem.CREATOR.projection,
                        null,
                        null,
                        "datetaken DESC, _id DESC"
                    ).also { videoCursor = it }
                }
                imageCursor = imageDefer.await()
                videoCursor = videoDefer.await()
            }

            // A null cursor skips reading entirely, and rows for which createFromCursor returns
            // null are dropped.
            imageCursor?.let {
                while (it.moveToNext()) {
                    val imageItem = ImageItem.CREATOR.createFromCursor(it)
                    if (imageItem != null) imageList.add(imageItem)
                }
            }
            videoCursor?.let {
                while (it.moveToNext()) {
                    val videoItem = VideoItem.CREATOR.createFromCursor(it)
                    if (videoItem != null) videoList.add(videoItem)
                }
            }
        } finally {
            // Runs after all rows are read, or when a query or read fails, so neither cursor stays
            // open.
            imageCursor?.close()
            videoCursor?.close()
        }

        // Items present in both the cached and device lists keep their favorite flag;
        // changed ones are written back.
        val updateList = ArrayList<MediaItem>()
        val videoUpdateList = ArrayList<MediaItem>()
        val imageIterator: ListIterator<ImageItem> = imageList.listIterator()
        val videoIterator: ListIterator<VideoItem> = videoList.listIterator()
        while (imageIterator.hasNext()) {
            val media = imageIterator.next()
            // A match means comparator equality; a negative index becomes null, so items new to
            // the device are left for the compare step.
            val cacheMedia =
                findIndex(currentImageList, media).takeIf { it >= 0 }
                    ?.let { currentImageList[it] }
            if (cacheMedia != null) {
                // The flag is only carried forward: a cached true sets it, while a cached false
                // leaves the value read from the cursor.
                if (cacheMedia.isFavorite) media.isFavorite = true
                // The != check uses equals, so an item the comparator matched but that differs in
                // other fields is queued for writing.
                if (cacheMedia != media) {
                    updateList.add(media)
                }
            }
        }
        while (videoIterator.hasNext()) {
            val media = videoIterator.next()
            val cacheMedia =
                findIndex(currentVideoList, media).takeIf { it >= 0 }
                    ?.let { currentVideoList[it] }
            if (cacheMedia != null) {
                if (cacheMedia.isFavorite) media.isFavorite = true
                if (cacheMedia != media) {
                    videoUpdateList.add(media)
                }
            }
        }
        if (updateList.isNotEmpty()) {
            dataSourceContract.addToFavorites(updateList)
        }

        if (videoUpdateList.isNotEmpty()) {
            dataSourceContract.addToFavorites(videoUpdateList)
        }
        // The compare steps run after the favorite writes, with fresh lists in the query's
        // datetaken then _id descending order.
        ReloadImageCompare(mAppMediaDao, dataSourceContract).compare(
            currentImageList,
            imageList
        )
        ReloadVideoCompare(mAppMediaDao, dataSourceContract).compare(
            currentVideoList,
            videoList
        )
    }
}
