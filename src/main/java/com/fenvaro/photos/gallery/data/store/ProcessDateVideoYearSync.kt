/*
 * Hands the sync's video items to its year syncer in one suspending call.
 */
package com.fenvaro.photos.gallery.data.store

internal class ProcessDateVideoYearSync(
    private val sync: DataSourceSync,
) {

    var label = 0

    suspend fun invokeSuspend() {
        sync.videoYearSyncer.addItems(sync.videoItems)
    }
}
