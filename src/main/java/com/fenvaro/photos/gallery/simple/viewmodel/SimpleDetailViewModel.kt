/*
 * Forwards gallery detail actions (saving a cache file, trashing, permanent deletion, album
 * listing, renaming) to GalleryRepository, each inside a coroutine on viewModelScope, so pending
 * work is cancelled when the ViewModel is cleared. Each call looks up the repository from the
 * application context instead of keeping a reference. Deletion, listing and renaming silently skip
 * their work while the repository reports preloading, so callers then get no update or callback.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import callback.ItemUpdateCallback as ItemChangeListener
import kotlinx.coroutines.launch

class SimpleDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned with value, not postValue; this works because viewModelScope dispatches on the main
     * thread.
     */
    val mediaListLiveData = MutableLiveData<Pair<Int, List<MediaItem>>>()

    fun saveCacheFileToMediaStore(
        mediaItem: MediaItem,
        name: String?,
        listener: ProgressListener? = null
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.saveCacheFileToGallery(mediaItem, name, listener)
        }
    }

    /**
     * Callers must check that the device runs Android R or later before calling this.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun markMediaTrashed(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.markMediaTrashed(mediaItems)
        }
    }

    fun deleteMediaForever(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.deleteMediaForever(mUpdatedMediaItems, null)
        }
    }

    fun getAlbumChildrenListByPath(uri: Uri, path: String?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // Listing results reach observers only through this LiveData; nothing is returned to
            // the caller.
            mediaListLiveData.value = repository.provideCameraAlbumChildList(uri, path)
        }
    }

    fun renameItem(
        item: MediaItem,
        newName: String,
        newPath: String,
        itemChangeListener: ItemChangeListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            val itemAlter = repository.renameItem(item, newName, newPath)
            // On a null result the listener is never invoked, so callers receive no failure
            // signal.
            if (itemAlter != null) {
                itemChangeListener.onItemChanged(itemAlter)
            }
        }
    }
}
