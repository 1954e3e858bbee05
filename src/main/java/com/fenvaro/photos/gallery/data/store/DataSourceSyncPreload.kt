/*
 * Loads image and video rows from the media store concurrently into imageItems and videoItems,
 * then stores whether loading finished in the caller's flag. It then writes both lists to their
 * DAOs in parallel with processDate.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.MediaQuery
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import logging.TimeLogger

internal suspend fun DataSourceSync.preloadMediaData(loaded: Ref.BooleanRef, startTime: Long) {
    coroutineScope {
        val imageAsync = async {
            // A null cursor leaves imageItems as it was.
            MediaQuery.queryImages(contentResolver)?.let { cursor ->
                imageItems = MediaQuery.parseImages(cursor)
                cursor.close()
            }
        }
        val videoAsync = async {
            MediaQuery.queryVideos(contentResolver)?.let { cursor ->
                videoItems = MediaQuery.parseVideos(cursor)
                cursor.close()
            }
        }

        // Both awaits must finish before isLoadedInternal and the DAO writes, which read
        // imageItems and videoItems.
        imageAsync.await()
        videoAsync.await()
        loaded.element = isLoadedInternal()
        TimeLogger.log("ProcessTimer", "preloadData ---> Load media store success  ${System.currentTimeMillis() - startTime}")
        // Write the loaded items to the database while the date groups are built
        val imageDatabaseSync = async {
            imageDao.syncItems(imageItems)
        }
        val videoDatabaseSync = async {
            videoDao.syncItems(videoItems)
        }
        processDate()
        imageDatabaseSync.await()
        videoDatabaseSync.await()
    }
    // Reached only after every child coroutine above has finished.
    setSyncing(true)
    isLoadingMedia = true
    TimeLogger.log("ProcessTimer", "preloadData ---> memory cache await success")
}
