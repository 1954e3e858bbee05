/*
 * Adds the videos that the sync's video checker returns to the caller's media list, and reports
 * whether the list changed. The checker starts from a new empty list.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

internal class ProcessMediaExistVideoExistsSync(
    private val sync: DataSourceSync,
    private val list: MutableList<MediaItem>,
) {

    var label = 0

    suspend fun invokeSuspend(): Boolean {
        return list.addAll(sync.videoExistChecker.queryExistingVideos(mutableListOf<VideoItem>()))
    }
}
