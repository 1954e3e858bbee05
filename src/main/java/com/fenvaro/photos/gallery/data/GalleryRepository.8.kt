package com.fenvaro.photos.gallery.data

import android.content.Context
import android.net.Uri
import clean.CleanProgress
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspend wrappers that run the delegate's data calls on the IO dispatcher.
class GalleryRepository(
    private val context : Context,
    private val database : AppMediaDatabase,
    private val dataSource : ChangeListener,
    private val delegate : MediaDataSource
) : MediaDataSource {

    override suspend fun provideSortedImageData(): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSortedImageData()
        }
    }

    override suspend fun provideSortedTimeLineData(groupType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSortedTimeLineData(groupType)
        }
    }

    override suspend fun provideActionViewList(
        uri: Uri,
        title: String?
    ): Pair<Int, List<MediaItem>> {
        // The caller suspends until the delegate returns, and any exception the delegate throws is
        // rethrown to the caller.
        return withContext(Dispatchers.IO) {
            delegate.provideActionViewList(uri, title)
        }
    }

    override suspend fun getTimeLocationDetail(timeLocationItem: TimeLocationItem): TimeLocationItem {
        return withContext(Dispatchers.IO) {
            delegate.getTimeLocationDetail(timeLocationItem)
        }
    }

    override suspend fun provideRecentAlbum(): AlbumItem {
        return withContext(Dispatchers.IO) {
            delegate.provideRecentAlbum()
        }
    }

    override suspend fun insertCacheImage(key: String, path: String) {
        // Nothing is returned; completion only means the delegate call has finished on the IO
        // dispatcher.
        withContext(Dispatchers.IO) {
            delegate.insertCacheImage(key, path)
        }
    }

    /**
     * Unlike the other members, this one is not moved to the IO dispatcher, so it runs on the
     * caller's thread.
     */
    override fun cacheMediaList(mediaList: List<MediaItem>) {
        delegate.cacheMediaList(mediaList)
    }

    override suspend fun deleteMediaFileInPrivate(mediaList: List<MediaItem>) {
        withContext(Dispatchers.IO) {
            delegate.deleteMediaFileInPrivate(mediaList)
        }
    }

    override suspend fun processClean(
        recentClean: Int,
        progressListener: ProgressListener?
    ): Pair<CleanProgress,List<CleanProgress>>{
        // A listener the delegate invokes synchronously here is called on an IO worker thread, not
        // the caller's thread.
        return withContext(Dispatchers.IO) {
            delegate.processClean(recentClean, progressListener)
        }
    }

}
