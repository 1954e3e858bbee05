/*
 * Queries images for the sync's image items and stores the result in the shared reference. Any
 * list already held there is replaced, and SyncDataImageLoad reads this kind of reference.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.ImageItem
import kotlin.jvm.internal.Ref

internal class SyncDataImageDatabaseSync(
    private val ref: Ref.ObjectRef<MutableList<ImageItem>>,
    private val sync: DataSourceSync
) {

    var label = 0
    suspend fun invokeSuspend() {
        ref.element = sync.imageSyncer.queryImages(sync.imageItems)
    }
}
