/*
 * Room database with image, video, featured image and featured video tables at schema version 2,
 * with no schema export; callers reach the rows through the MediaDao it exposes.
 */
package com.fenvaro.photos.gallery.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.gallery.data.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

@Database(
    entities = [ImageItem::class, VideoItem::class, FeaturedImageItem::class, FeaturedVideoItem::class],
    version = 2, exportSchema = false
)
abstract class AppMediaDatabase : RoomDatabase() {

    abstract fun getMediaDao(): MediaDao?

}
