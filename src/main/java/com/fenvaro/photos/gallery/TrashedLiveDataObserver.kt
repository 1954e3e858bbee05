/*
 * A Room invalidation observer that reloads the trashed media whenever a watched table changes,
 * and publishes that list to the given LiveData.
 */
package com.fenvaro.photos.gallery

import androidx.lifecycle.MutableLiveData
import androidx.room.InvalidationTracker
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class TrashedLiveDataObserver(
    private val repository: GalleryRepository,
    private val liveData: MutableLiveData<List<MediaItem>>,
    tables: Array<String>
) : InvalidationTracker.Observer(tables) {
    override fun onInvalidated(tables: Set<String>) {
        // GlobalScope runs the reload on the default dispatcher, unbound to any lifecycle.
        GlobalScope.launch {
            val data = repository.getTrashedMedia()
            // postValue is needed off the main thread; rapid posts may collapse to the latest
            // list.
            liveData.postValue(data)
        }
    }
}
