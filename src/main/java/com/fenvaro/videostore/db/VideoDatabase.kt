/*
 * Declares the Room database over the video, play list and link tables and hands out one shared
 * instance of it. Callers reach the video DAO through videoDao().
 */
package com.fenvaro.videostore.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.VideoDao
import com.fenvaro.videostore.po.PlayList
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.po.VideoPlayList

/** The video library's database `video_store.db`: videos, play lists and their links. */
@Database(entities = [Video::class, PlayList::class, VideoPlayList::class], version = 1, exportSchema = false)
abstract class VideoDatabase : RoomDatabase() {

    abstract fun videoDao(): VideoDao

    companion object {
        @Volatile
        private var instance: VideoDatabase? = null

        /**
         * Double-checked locking: the volatile field makes a built instance visible to other
         * threads, and the second check inside the lock keeps two threads from each building one.
         * applicationContext keeps the singleton from holding the caller's context.
         */
        fun getInstance(context: Context): VideoDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, VideoDatabase::class.java, "video_store.db")
                .build().also { instance = it }
        }
    }
}
