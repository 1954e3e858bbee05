package com.fenvaro.photos.gallery.data

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import cache.MediaCache
import model.SearchItem
import model.StoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GalleryRepository private constructor(private val context: Context) : MediaRepository {

    /**
     * The lint check is suppressed because the static instance holds a Context.
     */
    @SuppressLint("StaticFieldLeak")
    companion object {
        private var instance: GalleryRepository? = null

        // Creates the shared instance on first use and returns it afterwards
        @JvmStatic
        suspend fun get(context: Context): GalleryRepository? {
            // Construction obtains the database and builds the cache, so it runs on the IO
            // dispatcher rather than the caller's thread.
            return withContext(Dispatchers.IO) {
                instance ?: GalleryRepository(context).also { instance = it }
            }
        }
    }

    private val contentResolver = context.contentResolver
    private val database: AppMediaDatabase
    private val cache: MediaCache
    private val dataSource: LocalMediaRepository
    private val delegate: MediaRepository

    /**
     * Unlike the wrapped suspend calls, this and getMediaCount run on the caller's thread.
     */
    override fun getAllMediaItems(): List<MediaItem> {
        return delegate.getAllMediaItems()
    }

    override suspend fun renameItem(item: MediaItem, name: String, newName: String): MediaItem? {
        return withContext(Dispatchers.IO) {
            delegate.renameItem(item, name, newName)
        }
    }

    override suspend fun refreshUris(uris: List<Uri>, callback: OperationCallback?) {
        delegate.refreshUris(uris, callback)
    }

    override suspend fun provideSearchData(query: String): List<SearchItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSearchData(query)
        }
    }

    override suspend fun copy2ExistAlbum(album: AlbumItem, list: MutableList<MediaItem>, callback: OperationCallback?) {
        return withContext(Dispatchers.IO) {
            delegate.copy2ExistAlbum(album, list, callback)
        }
    }

    override suspend fun provideMoreStories(): List<StoryItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideMoreStories()
        }
    }

    /**
     * No dispatcher switch here, so the call runs in the caller's coroutine context.
     */
    override suspend fun getMediaItems(type: Int): List<MediaItem> {
        return delegate.getMediaItems(type)
    }

    override suspend fun getMediaItemByUri(uri: Uri?): MediaItem? {
        return withContext(Dispatchers.IO) {
            delegate.getMediaItemByUri(uri)
        }
    }

    override suspend fun deleteMediaForever(list: List<MediaItem>, callback: OperationCallback?) {
        withContext(Dispatchers.IO) {
            delegate.deleteMediaForever(list, callback)
        }
    }

    override suspend fun provideLocalityData(): List<TimeLocationItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideLocalityData()
        }
    }

    /**
     * Goes to the interface's default implementation, not to the delegate.
     */
    override fun notifyChange(uri: Uri) {
        super.notifyChange(uri)
    }

    override fun getMediaCount(): Int {
        return delegate.getMediaCount()
    }

    /**
     * Runs after the property initializers above, so contentResolver is already set when
     * LocalMediaRepository is built.
     */
    init {
        // The !! throws if no database is returned, so get() fails instead of returning null.
        database = AppMediaDatabase.getInstance(context.applicationContext)!!
        dataSource = LocalMediaRepository(contentResolver, database)
        cache = MediaCache(context)
        delegate = dataSource
    }
}
