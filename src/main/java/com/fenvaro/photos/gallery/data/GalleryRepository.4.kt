package com.fenvaro.photos.gallery.data

import android.content.Context
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import constants.GalleryConstants
import fileutil.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sorting.AlbumSortOrder

class GalleryRepository private constructor(private val context: Context) : MediaDataSource {
    private val database = AppMediaDatabase.instance
    /**
     * Properties initialize in declaration order, so the delegate needs the database above it, and
     * dataSource needs this delegate.
     */
    private val delegate = BlurhashMediaGalleryManager.getDelegate(context, database)
    private val dataSource = ChangeListener(context, delegate)

    companion object {
        @JvmStatic
        var instance: GalleryRepository? = null
            private set

        @JvmStatic
        fun init(context: Context) {
            // Later calls keep the first instance, so only the first context passed in is ever
            // used.
            if (null == instance) instance = GalleryRepository(context)
        }
    }

    override suspend fun move2NewAlbum(
        targetPath: String,
        selected: List<MediaItem>,
        listener: OperationListener?
    ): List<List<MediaItem>>? {
        // Each delegate call runs on the IO dispatcher, so callers may suspend from the main
        // thread.
        return withContext(Dispatchers.IO) {
            delegate.move2NewAlbum(targetPath, selected, listener)
        }
    }

    override fun setSyncEnabled(syncEnabled: Boolean) {
        delegate.setSyncEnabled(syncEnabled)
    }

    override suspend fun addMediaClickTimes(item: MediaItem) {
        // Media in the excluded folder is not counted
        if (FileUtils.getFolderPath(item.path) == GalleryConstants.EXCLUDED_FOLDER) return
        return withContext(Dispatchers.IO) {
            delegate.addMediaClickTimes(item)
        }
    }

    override suspend fun recoverMediaFromTrash(items: List<MediaItem>, listener: OperationListener?) {
        return withContext(Dispatchers.IO) {
            delegate.recoverMediaFromTrash(items, listener)
        }
    }

    override suspend fun provideCleanChildWithTimeLine(
        currentPage: Int, pageSize: Int
    ): List<TimeLineChildItem>? {
        return withContext(Dispatchers.IO) {
            delegate.provideCleanChildWithTimeLine(currentPage, pageSize)
        }
    }

    override suspend fun provideSortedVideoData(): List<MediaItem>? {
        return withContext(Dispatchers.IO) {
            delegate.provideSortedVideoData()
        }
    }

    override suspend fun provideAlbumData(
        offset: Int, limit: Int, sortOrder: AlbumSortOrder?
    ): List<AlbumItem>? {
        return withContext(Dispatchers.IO) {
            delegate.provideAlbumData(offset, limit, sortOrder)
        }
    }

    override suspend fun provideAlbumDetailData(album: AlbumItem, mediaType: Int): List<MediaItem>? {
        return withContext(Dispatchers.IO) {
            delegate.provideAlbumDetailData(album, mediaType)
        }
    }
}
