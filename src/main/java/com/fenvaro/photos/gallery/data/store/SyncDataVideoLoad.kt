/*
 * Passes the video list held in the reference to the sync's video syncer and returns the videos it
 * queries. The element is read only when invokeSuspend runs, so it must be assigned before then.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlin.jvm.internal.Ref

internal class SyncDataVideoLoad(
    private val sync: DataSourceSync,
    private val ref: Ref.ObjectRef<MutableList<VideoItem>>
) {

    var label = 0

    suspend fun  invokeSuspend(): List<VideoItem> {
        return sync.videoSyncer
            .queryVideos(ref.element)
    }
}
