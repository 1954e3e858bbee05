/*
 * Refetches favorite media into the held LiveData whenever Room's invalidation tracker flags one
 * of the watched tables.
 */
package com.fenvaro.photos.gallery

import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.room.InvalidationTracker
import androidx.lifecycle.MutableLiveData

class FavoriteItemsObserver(
    private val repository: GalleryRepository,
    private val liveData: MutableLiveData<List<MediaItem>>,
    tableNames: Array<String>
) : InvalidationTracker.Observer(tableNames) {

    override fun onInvalidated(tables: Set<String>) {
        // onInvalidated cannot suspend, so the fetch runs in a new coroutine, and postValue
        // delivers the result from off the main thread.
        GlobalScope.launch {
            val data = repository.getFavoriteMedia()
            liveData.postValue(data)
        }
    }
}
