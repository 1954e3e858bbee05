/*
 * Restores every trashed item when the DAO lists any recycled images or videos. It is not a
 * suspend function.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import app.gallery.data.dao.MediaDao
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import gallery.data.ProgressCallback

internal fun restoreAllTrashedItemIfNeeded(
    mediaDao: MediaDao,
    context: Context,
    callback: ProgressCallback?
) {
    // When both recycled lists are empty, the repository is never fetched.
    if (mediaDao.getRecycledImages().size + mediaDao.getRecycledVideos().size > 0) { //表示回收站中有媒体文件
        val repository = GalleryRepository.getInstance(context.applicationContext)
        // The URIs come from the repository's getTrashedMedia, not from the DAO lists checked
        // above.
        repository.restoreUris(repository.getTrashedMedia().map { it.uri }, callback)
    }
}
