package com.fenvaro.photos.gallery.data

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import annotations.MediaSort
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import kotlinx.coroutines.d1_2
import kotlinx.coroutines.withContext
import timeline.TimeItem

/**
 * Forwards every MediaDataSource call to the delegate built by the factory. Most suspend calls
 * switch to d1_2.c() first.
 */
class GalleryRepository(
    private val context: Context,
    val database: AppMediaDatabase,
    delegateFactory: DataSourceDelegateFactory
) : MediaDataSource {

    private val dataSource: ChangeListener

    // Data source that every request is forwarded to
    private val delegate: MediaDataSource

    init {
        // Only the application context is kept, so the listener does not hold on to the caller's
        // context.
        dataSource = ChangeListener(context.applicationContext, database)
        // The factory receives the listener, so it must be assigned first; swapping these two
        // lines would pass an unassigned value.
        delegate = delegateFactory.create(dataSource)
    }

    override fun release() {
    }

    override suspend fun isAlbumPrivate(listener: ProgressListener?): Boolean {
        return delegate.isAlbumPrivate(listener)
    }

    override suspend fun move2PrivateAlbum(
        mediaItems: List<MediaItem>,
        listener: ProgressListener?
    ): MutableList<MediaItem> {
        return withContext(d1_2.c()) {
            delegate.move2PrivateAlbum(mediaItems, listener)
        }
    }

    override suspend fun provideTimeData(): MutableList<TimeItem> {
        return withContext(d1_2.c()) {
            return@withContext delegate.provideTimeData()
        }
    }

    override suspend fun provideTimeYearData(): MutableList<TimeLocationItem> {
        return withContext(d1_2.c()) {
            return@withContext delegate.provideTimeYearData()
        }
    }

    override suspend fun provideCameraAlbumChildList(
        bucketUri: Uri,
        bucketName: String?
    ): Pair<Int, List<MediaItem>> {
        return withContext(d1_2.c()) {
            return@withContext delegate.provideCameraAlbumChildList(
                bucketUri,
                bucketName
            )
        }
    }

    override suspend fun provideAlbumChildListByPath(
        path: String,
        filterType: Int,
        @MediaSort sort: Int
    ): List<MediaItem> {
        return withContext(d1_2.c()) {
            return@withContext delegate.provideAlbumChildListByPath(
                path,
                filterType,
                sort
            )
        }
    }

    /**
     * Not switched: this and replaceItems run on the caller's thread.
     */
    override fun getMediaItems(): List<MediaItem> {
        return delegate.getMediaItems()
    }

    override fun replaceItems(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>
    ) {
        delegate.replaceItems(removeItems, addItems)
    }

    /**
     * Runs in the caller's coroutine context, unlike most other suspend calls here; isAlbumPrivate
     * does the same.
     */
    override suspend fun addUrisToAlbum(
        uris: List<Uri>,
        listener: ProgressListener?
    ) {
        delegate.addUrisToAlbum(uris, listener)
    }

    /**
     * Callers must check that SDK_INT is at least R (30) before calling.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override suspend fun markMediaTrashed(mediaItems: List<MediaItem>) {
        return withContext(d1_2.c()) {
            return@withContext delegate.markMediaTrashed(mediaItems)
        }
    }

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        withContext(d1_2.c()) {
            return@withContext delegate.restoreTrashedFeatureItems(mediaItems)
        }
    }
}
