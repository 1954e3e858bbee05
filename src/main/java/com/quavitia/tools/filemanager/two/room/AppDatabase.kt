/*
 * Declares the Room database of three entity tables at version 1, with DataConverters for the
 * column types. It is built once, lazily, on the application context. The extra DAO and accessor
 * names return the same objects as the main three.
 */
package com.quavitia.tools.filemanager.two.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.convert.DataConverters
import app.convert.FavoriteDao
import app.convert.FavoriteInfo
import app.convert.RecentDao
import app.convert.RecentItem
import app.convert.RecycleDao
import app.convert.RecycleItem
import com.quavitia.tools.filemanager.two.App

/**
 * The file manager's own database: favorites, recent files and the recycle bin. Callers reach the
 * one instance as [instance], [database], [getInstance] or [getDatabase].
 */
@Database(entities = [FavoriteInfo::class, RecentItem::class, RecycleItem::class], version = 1)
@TypeConverters(DataConverters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun favoriteDao(): FavoriteDao

    abstract fun recentDao(): RecentDao

    abstract fun recycleDao(): RecycleDao

    /** The recent files, as the rename action calls them. */
    fun fileDao(): RecentDao = recentDao()

    /** Favorite apps live in the favorites table. */
    fun appInfoDao(): FavoriteDao = favoriteDao()

    fun dao(): FavoriteDao = favoriteDao()

    companion object {
        const val NAME = "file_manager_2.db"

        @get:JvmName("instanceValue")
        val instance: AppDatabase by lazy {
            // Built on first access from App.context, so App.onCreate must have run by then;
            // lazy's default lock makes concurrent first calls share one build.
            Room.databaseBuilder(App.context, AppDatabase::class.java, NAME).build()
        }

        @get:JvmName("databaseValue")
        val database: AppDatabase get() = instance

        fun getInstance(): AppDatabase = instance

        fun getDatabase(): AppDatabase = instance
    }
}
