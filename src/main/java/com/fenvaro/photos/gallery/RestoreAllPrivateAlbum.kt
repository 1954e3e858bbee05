/*
 * Restores all hidden images and videos from the private album, but only when the DAO reports at
 * least one.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import app.gallery.data.dao.MediaDao
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import gallery.data.ProgressCallback

internal suspend fun restoreAllPrivateAlbumIfNeeded(
    mediaDao: MediaDao,
    context: Context,
    callback: ProgressCallback?
) {
    // A summed count of zero skips both fetching the repository and the restore.
    if (mediaDao.countPrivateImages() + mediaDao.countPrivateVideos() > 0) { //表示有隐藏的媒体文件=
        val repository = GalleryRepository.getInstance(context.applicationContext)
        // providePrivateData(0) supplies the items to restore, converted to a mutable list before
        // being passed on.
        repository.restoreFromPrivateAlbum(repository.providePrivateData(0).toMutableList(), callback)
    }
}
