/*
 * Sends the chosen media items to the trash by passing their URIs to the repository's removeUris.
 * It is not a suspend function, so the call runs on the caller's thread.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.ProgressCallback

internal fun moveToTrash(
    context: Context,
    mediaList: MutableList<MediaItem>,
    callback: ProgressCallback?
) {
    GalleryRepository.getInstance(context.applicationContext).removeUris(mediaList.map { it.uri }, callback)
}
