package com.fenvaro.photos.gallery

import android.content.Context
import app.gallery.data.dao.MediaDao
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import gallery.data.ProgressCallback

internal fun restoreAllPrivateAlbumIfNeeded(
    mediaDao: MediaDao,
    context: Context,
    callback: ProgressCallback
) {
    // Skips the repository call when both private counts are zero; either being positive triggers
    // it.
    if (mediaDao.countPrivateImages() + mediaDao.countPrivateVideos() > 0) { //表示有隐藏的媒体文件=
        GalleryRepository.getInstance(context.applicationContext).hasProgressListener(
            callback
        )
    }
}
