/*
 * Passes the list the reference holds at call time to the sync's image loader and returns its
 * result. SyncDataImageDatabaseSync is one step that fills such a reference.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.ImageItem
import kotlin.jvm.internal.Ref

internal class SyncDataImageLoad(
    private val sync: DataSourceSync,
    private val ref: Ref.ObjectRef<MutableList<ImageItem>>
) {

    var label = 0

    suspend fun invokeSuspend(): List<ImageItem> {
        return sync.imageLoader.queryImages(ref.element)
    }
}
