/*
 * Asks the sync's video syncer to clear its cache, and suspends until that call returns.
 */
package com.fenvaro.photos.gallery.data.store

internal class SyncDataClearCache(private val sync: DataSourceSync) {

    var label = 0


    suspend fun invokeSuspend() {
        sync.videoSyncer.clearCache()
    }
}
