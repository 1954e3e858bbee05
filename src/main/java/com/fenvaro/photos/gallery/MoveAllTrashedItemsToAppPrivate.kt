/*
 * Hands a request to move every trashed item into app-private storage to the repository singleton,
 * passing the optional progress callback through.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import gallery.data.ProgressCallback

internal suspend fun moveAllTrashedItemsToAppPrivate(
    context: Context,
    callback: ProgressCallback?
) {
    GalleryRepository.getInstance(context.applicationContext).moveAllTrashedItemsToAppPrivate(
        callback
    )
}
