package com.fenvaro.photos.gallery

import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import n.c0.y1
import n.u.z

class FavoriteItemsObserver(
    private val repository: GalleryRepository,
    private val liveData: z<List<MediaItem>>,
    tableNames: Array<String>
) : y1.c(*tableNames) {

    /**
     * Ignores which tables changed; every notification reloads the whole list.
     */
    override fun b(tables: Set<String>) {
        // Unscoped coroutine that no lifecycle cancels; overlapping reloads may finish out of
        // order.
        GlobalScope.launch {
            val data = repository.getMediaItems()
            liveData.n(data)
        }
    }
}
