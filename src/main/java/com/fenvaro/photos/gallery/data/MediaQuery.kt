/*
 * Forwards MediaStore image and video queries, and the reading of their cursors into items, to
 * MediaStoreQuery unchanged, giving the data layer one object for both steps.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.database.Cursor
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.data.MediaStoreQuery

/**
 * MediaStore's images and videos: the queries of MediaStoreQuery under the names the data source
 * uses.
 */
object MediaQuery {
    fun queryImages(contentResolver: ContentResolver): Cursor? = MediaStoreQuery.queryImages(contentResolver)

    fun queryVideos(contentResolver: ContentResolver): Cursor? = MediaStoreQuery.queryVideos(contentResolver)

    /**
     * Takes a cursor that is not null, so a null result from queryImages has to be handled before
     * this is called.
     */
    fun parseImages(cursor: Cursor): List<ImageItem> = MediaStoreQuery.readImageItems(cursor)

    fun parseVideos(cursor: Cursor): List<VideoItem> = MediaStoreQuery.readVideoItems(cursor)
}
