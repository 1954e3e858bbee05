/*
 * Runs one full media sync pass for DataSourceSync: it seeds mediaCache with images and videos
 * read from the media DAO, then runs the image and video database syncs side by side in scope and
 * waits for both. It then decodes addresses and checks that media still exists. The first pass
 * publishes imageItems and marks the store initialized, while later passes run label processing
 * only for newly inserted items. The pass ends by notifying changeListener if anything was
 * processed, clearing isDirty and handing the inserted items to addressProcessor.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import util.AppDispatchers
import util.DateUtils
import util.TimerLogger

internal suspend fun DataSourceSync.syncDataBody(scope: CoroutineScope) {


    // Load data from database
    getMediaDao().run {
        // Images and videos share the same DateUtils.daysAgo(15) bound, so both caches are seeded
        // from the same window.
        loadImages(DateUtils.daysAgo(15)).also {
            mediaCache.addImages(it)
        }

        loadVideos(DateUtils.daysAgo(15)).also {
            mediaCache.addVideos(it)
        }
    }

    // This list is handed to imageDatabaseSync, which is its only writer, and it is read only
    // after that job is awaited.
    var insertImageItems = arrayListOf<ImageItem>()
    // The video job replaces this value, so it must not be read before videoDatabaseSync.await()
    // returns.
    var insertVideoItems: List<VideoItem> = arrayListOf()

    val imageDatabaseSync = scope.async {
        this@syncDataBody.imageDatabaseSync(insertImageItems, this)
    }

    val videoDatabaseSync = scope.async {
        insertVideoItems = getVideoRepository().loadVideos(videoItems)
    }

    imageDatabaseSync.await()
    videoDatabaseSync.await()

    decodeAddress(isImageLoaded)

    processMediaExist()

    //监听回调，数据库变更通知
    var process = false

    // The first pass publishes the whole image set, while later passes only process labels for
    // items inserted during this pass.
    if (!initialized) {

        // This job is launched on AppDispatchers and never awaited, so the sync can finish before
        // the status update does.
        AppDispatchers.launch {
            updateMediaDbStatus(this)
        }

        //更新通知，触发回调
        featureStore.setValue(imageItems)

        //标记已经初始化过
        initialized = true

        process = true
    } else {
        var updateAlbumDatabaseJob: Deferred<*>? = null
        var videoSync: Deferred<*>? = null

        // Label processing for images and videos is started only when there are new items, and the
        // two jobs run concurrently before both are awaited.
        if (insertImageItems.isNotEmpty()) {
            process = true
            updateAlbumDatabaseJob = scope.async {
                processImageLabels(this, insertImageItems)
            }
        }

        if (insertVideoItems.isNotEmpty()) {
            process = true
            videoSync = scope.async {
                processVideoLabels(this, insertVideoItems)
            }
        }

        updateAlbumDatabaseJob?.await()
        videoSync?.await()
    }

    TimerLogger.log("ProcessTimer", "syncData ---> database sync await success")

    if (process) {
        changeListener?.notifyChanged()
    }
    // isDirty is cleared even when nothing was processed.
    isDirty = false
    addressProcessor.process(insertImageItems, insertVideoItems)
    TimerLogger.log("ProcessTimer", "syncData ---> database sync end")
}
