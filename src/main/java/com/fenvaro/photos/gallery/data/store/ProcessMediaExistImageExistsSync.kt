/*
 * Appends the images that the sync's image checker returns to the caller's media list, and returns
 * whether that list changed. The checker gets a new empty list on each call.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

internal class ProcessMediaExistImageExistsSync(
    private val sync: DataSourceSync,
    private val list: MutableList<MediaItem>,
) {

    var label = 0

    suspend fun invokeSuspend(): Boolean {
        return list.addAll(
            sync.imageExistChecker.queryExistingImages(
                mutableListOf<ImageItem>()
            )
        )
    }
}
