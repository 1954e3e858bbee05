/*
 * Hands the sync's video items to its month syncer in one suspending call.
 */
package com.fenvaro.photos.gallery.data.store

internal class ProcessDateVideoMonthSync(
    private val sync: DataSourceSync,
) {

    var label = 0

    suspend fun invokeSuspend() {
        sync.videoMonthSyncer.addItems(sync.videoItems)
    }
}
