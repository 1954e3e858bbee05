/*
 * Hands the sync's video items to its day syncer in one suspending call.
 */
package com.fenvaro.photos.gallery.data.store

internal class ProcessDateVideoDaySync(
    private val sync: DataSourceSync,
) {

    var label = 0

    suspend fun invokeSuspend() {
        sync.videoDaySyncer.addItems(sync.videoItems)
    }
}
