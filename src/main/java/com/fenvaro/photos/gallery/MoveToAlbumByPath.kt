/*
 * Moves the given media items into the album at desPath by handing their URIs to the repository,
 * reporting progress through the optional callback.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.ProgressCallback

internal suspend fun moveToAlbumByPath(
    context: Context,
    mediaItems: MutableList<MediaItem>,
    desPath: String,
    callback: ProgressCallback?
) {
    // Only each item's uri is passed on, and the repository is fetched with the application
    // context rather than the given one.
    GalleryRepository.getInstance(context.applicationContext)
        .move2AlbumByPath(mediaItems.map { it.uri }, desPath, callback)
}
