package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import repository.MediaRepository
import scope.AppScope
import timeline.TimeDataItem
import kotlinx.coroutines.d1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Forwards each data call to [delegate], switching to a background dispatcher first.
 */
class GalleryRepository(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val database: AppMediaDatabase,
    private val cache: MediaRepository,
    private val dataSource: ChangeListener,
    private val delegate: MediaDataSource
) : MediaDataSource {
    /**
     * withContext suspends until the delegate returns, so the delegate's exceptions reach the
     * caller.
     */
    override suspend fun confirmMoveMediaToPrivate(
        inputItems: List<MediaItem>
    ): Unit = withContext(d1_2.c()) {
        delegate.confirmMoveMediaToPrivate(inputItems)
    }

    override suspend fun deleteAlbum(
        inputAlbums: List<AlbumItem>,
        listener: ProgressListener?
    ): Unit = withContext(d1_2.c()) {
        delegate.deleteAlbum(inputAlbums, listener)
    }

    /**
     * Unlike the other calls, this one does not switch context, so the lookup runs on the caller's
     * thread.
     */
    override fun findAlbumByPath(
        dirPath: String
    ): AlbumItem? = delegate.findAlbumByPath(dirPath)

    override suspend fun markAlbumTop(
        inputAlbum: AlbumItem
    ): Unit = withContext(d1_2.c()) {
        delegate.markAlbumTop(inputAlbum)
    }

    /**
     * Callers must confirm the device runs Android 11 (R) or later before calling this.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override suspend fun moveAllTrashedItemsToAppPrivate(
        listener: ProgressListener?
    ): Unit = withContext(d1_2.c()) {
        delegate.moveAllTrashedItemsToAppPrivate(listener)
    }

    /**
     * This returns before the reload has run, because the work is launched in AppScope. The caller
     * gets no completion signal, and any failure is raised in that scope rather than here.
     */
    override fun onReloadAll() {
        AppScope.launch {
            delegate.onReloadAll()
        }
    }

    override suspend fun provideAlbumDetailTimelineData(
        inputAlbum: AlbumItem,
        flag: Int
    ): List<TimeLineChildItem> = withContext(d1_2.c()) {
        delegate.provideAlbumDetailTimelineData(inputAlbum, flag)
    }

    override suspend fun provideTimeDataWithoutPastTodayAndFeaturedOfYear(): List<TimeDataItem> =
        withContext(d1_2.c()) {
            delegate.provideTimeDataWithoutPastTodayAndFeaturedOfYear()
        }

    override suspend fun renameAlbum(
        inputAlbum: AlbumItem,
        inputName: String,
        listener: ProgressListener?
    ): Unit = withContext(d1_2.c()) {
        delegate.renameAlbum(inputAlbum, inputName, listener)
    }


}
