/*
 * Suspends until the repository's deleteMediaForever finishes with the given items, passing the
 * optional progress callback along.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.ProgressCallback

suspend fun Context.deleteTrashItems(
    list: List<MediaItem>,
    callback: ProgressCallback?
) {
    GalleryRepository.getInstance(this.applicationContext).deleteMediaForever(list, callback)
}
