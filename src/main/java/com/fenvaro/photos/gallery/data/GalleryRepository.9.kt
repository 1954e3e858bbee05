package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.Context
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import search.SearchResult2
import util.AppContextHolder
import util.GalleryLogger

/**
 * Forwards every MediaDataSource call to delegate. Only some calls switch to Dispatchers.IO; the
 * rest run on the caller's dispatcher.
 */
class GalleryRepository(private val context: Context) :
    MediaDataSource {

    private val contentResolver: ContentResolver = context.contentResolver
    private val database = AppMediaDatabase.getInstance(context)
    private val cache = database.mediaDao()
    private val dataSource = ChangeListener()

    // Every call is forwarded to this source
    private val delegate: MediaDataSource =
        SmbManager.getInstance(context, contentResolver, cache, dataSource).mediaDataSource


    companion object {

        /**
         * The constructor calls AppMediaDatabase.getInstance and SmbManager.getInstance, so this
         * builds the repository on Dispatchers.IO rather than the caller's thread.
         */
        @JvmStatic
        suspend fun get(context: Context): GalleryRepository =
            withContext(Dispatchers.IO) { GalleryRepository(context) }
    }

    /**
     * Kotlin runs initializers in declaration order, so this runs after delegate has already been
     * created.
     */
    init {
        AppContextHolder.init(context)
    }

    override suspend fun searchAllItems(searchContent: String): SearchResult2 = withContext(Dispatchers.IO) {
        delegate.searchAllItems(searchContent)
    }

    override fun isDataPreloading(): Boolean {
        // also() logs each result and returns it unchanged.
        return delegate.isDataPreloading().also {
            GalleryLogger.log("DataSourceSync", "dataPreloading: $it")
        }
    }

    /**
     * Not suspending, so it runs on whatever thread calls it.
     */
    override fun getMediaItems2(): List<MediaItem> {
        return delegate.getMediaItems2()
    }

    override suspend fun generateFeaturedOfYear() = withContext(Dispatchers.IO) {
        delegate.generateFeaturedOfYear()
    }

    override suspend fun providePrivateData(privateMediaType: Int): List<MediaItem>? =
        withContext(Dispatchers.IO) {
            delegate.providePrivateData(privateMediaType)
        }

    /**
     * Has no withContext, so it runs on the caller's dispatcher, like restoreMediaItems,
     * isAlbumExist, emptyTrash and removeMediaItems.
     */
    override suspend fun provideAllMedia(): List<MediaItem> {
        return delegate.provideAllMedia()
    }

    override suspend fun restoreMediaItems(
        items: List<MediaItem>,
        progressListener: ProgressListener?
    ) {
        delegate.restoreMediaItems(items, progressListener)
    }

    override suspend fun isAlbumExist(progressListener: ProgressListener?): Boolean {
        return delegate.isAlbumExist(progressListener)
    }

    override suspend fun emptyTrash() {
        delegate.emptyTrash()
    }

    override suspend fun rotateImage(item: ImageItem) = withContext(Dispatchers.IO) {
        delegate.rotateImage(item)
    }

    override suspend fun insertCacheVideo(path: String, albumId: String) = withContext(Dispatchers.IO) {
         delegate.insertCacheVideo(path, albumId)
    }

    override suspend fun removeMediaItems(allMedia: List<MediaItem>, progressListener: ProgressListener?) {
        delegate.removeMediaItems(allMedia, progressListener)
    }

    override suspend fun moveMediaToTrash(allMedia: List<MediaItem>, progressListener: ProgressListener?) = withContext(Dispatchers.IO) {
        delegate.moveMediaToTrash(allMedia, progressListener)
    }

    override suspend fun provideSelectAlbumChildren(
        albumItem: AlbumItem?,
        mediaItemType: Int
    ) = withContext(Dispatchers.IO) {
        delegate.provideSelectAlbumChildren(albumItem, mediaItemType)
    }

}
