/*
 * Takes the chosen media items out of the trash by passing their URIs to the repository's
 * restoreUris, with the optional progress callback.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.ProgressCallback

internal fun restoreFromTrash(
    context: Context,
    mediaList: MutableList<MediaItem>,
    callback: ProgressCallback?
) {
    GalleryRepository.getInstance(context.applicationContext)
        .restoreUris(mediaList.map { it.uri }, callback)
}
