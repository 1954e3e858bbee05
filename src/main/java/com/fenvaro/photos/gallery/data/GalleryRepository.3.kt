package com.fenvaro.photos.gallery.data

import android.content.Context
import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import kotlinx.coroutines.d1_2
import kotlinx.coroutines.withContext

// Forwards gallery work to the delegate data source, mostly on a background dispatcher.
class GalleryRepository(
    private val context: Context,
    val database: AppMediaDatabase,
    private val dataSource: DataChangeNotifier,
    private val delegate: GalleryDataSource,
) : GalleryDataSource {

    companion object {
        private var instance: GalleryRepository? = null
    }

    /**
     * withContext suspends the caller until the delegate returns, and any exception the delegate
     * throws is rethrown to the caller.
     */
    override suspend fun provideFavoriteData(type: Int): List<MediaItem> {
        return withContext(d1_2.c()) {
            delegate.provideFavoriteData(type)
        }
    }

    override suspend fun syncData() {
        withContext(d1_2.c()) {
            delegate.syncData()
        }
    }

    override suspend fun provideAlbumDetailData(item: AlbumItem): List<MediaItem> {
        return withContext(d1_2.c()) {
            delegate.provideAlbumDetailData(item)
        }
    }

    /**
     * The callback may be null and is handed to the delegate as is.
     */
    override suspend fun copy2NewAlbum(
        outputAlbum: String,
        items: List<MediaItem>,
        callback: MoveCallback?
    ) {
        withContext(d1_2.c()) {
            delegate.copy2NewAlbum(outputAlbum, items, callback)
        }
    }

    override suspend fun saveCacheFileToGallery(
        cacheFileItem: MediaItem,
        originPath: String?,
        progressListener: ProgressListener?,
    ) {
        withContext(d1_2.c()) {
            delegate.saveCacheFileToGallery(cacheFileItem, originPath, progressListener)
        }
    }

    /**
     * This is not a suspend function, so it runs synchronously on whatever thread calls it.
     */
    override fun refreshMediaItems(mediaItems: List<MediaItem>) {
        delegate.refreshMediaItems(mediaItems)
    }

    /**
     * This runs on the calling thread, with no switch to d1_2.c().
     */
    override fun count(): Int {
        return delegate.count()
    }

    override suspend fun add2Favorite(
        items: List<MediaItem>,
        favorite: Boolean,
        callback: MoveCallback?
    ) {
        withContext(d1_2.c()) {
            delegate.add2Favorite(items, favorite, callback)
        }
    }

    /**
     * Unlike the other suspend methods, this one runs in the caller's coroutine context without a
     * withContext switch.
     */
    override suspend fun importUris(uris: List<Uri>, callback: MoveCallback?) {
        delegate.importUris(uris, callback)
    }

    override suspend fun addLabel(cacheFileItem: MediaItem, label: String) {
        withContext(d1_2.c()) {
            delegate.addLabel(cacheFileItem, label)
        }
    }
}
