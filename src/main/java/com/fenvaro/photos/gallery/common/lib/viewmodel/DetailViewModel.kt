/*
 * Runs gallery edits (favoriting, trashing, private-album moves, album copies and moves, renames,
 * deletions and lookups) as coroutines in viewModelScope, so they are cancelled when the ViewModel
 * is cleared. Each method gets the shared GalleryRepository for the application. Most return early
 * and silently while the repository reports data preloading; the rest run regardless. Callers get
 * results only through a listener they pass in or through the mediaItem LiveData, and every method
 * returns before its work finishes.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import itemchange.ItemChangeListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import memory.MemoryUpdateEvent
import org.greenrobot.eventbus.EventBus
import rename.ItemRenameListener

class DetailViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Filled only by getMediaItemByUri, and only when the repository finds an item; observers keep
     * the previous value otherwise.
     */
    val mediaItem: MutableLiveData<MediaItem> = MutableLiveData()

    fun addToMemory(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            // The refresh runs on the IO dispatcher, and the event is posted only after it
            // returns, so listeners reload the updated data.
            GalleryRepository.get(getApplication()).let { withContext(Dispatchers.IO) { it.refreshMediaItems(mediaList) } }
            // The lists showing these items load again.
            EventBus.getDefault().post(MemoryUpdateEvent(false))
        }
    }

    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isFavorite: Boolean,
        listener: ProgressListener? = null,
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // While preloading, the request is dropped rather than queued, and the caller is not
            // told.
            if (repository.isDataPreloading()) return@launch
            repository.add2Favorite(mUpdatedMediaItems, isFavorite, listener)
        }
    }

    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            // Unlike most methods here, this has no preloading check, so it runs even during a
            // preload.
            GalleryRepository.get(getApplication()).let { withContext(Dispatchers.IO) { it.replaceItems(removeItems, addItems) } }
        }
    }

    fun moveMediaToTrash(mUpdatedMediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.moveMediaToTrash(mUpdatedMediaItems, null)
        }
    }

    fun move2Private(
        mediaItems: List<MediaItem>,
        itemChangeListener: ItemChangeListener,
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // The listener runs only after the move returns, and never if the preloading check
            // returned early.
            val result = repository.move2PrivateAlbum(mediaItems, null)
            itemChangeListener.onItemsUpdated(result)
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun markMediaTrashed(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            GalleryRepository.get(getApplication()).markMediaTrashed(mediaItems)
        }
    }

    fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: ItemChangeListener,
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // As in move2Private, a dropped request means onItemsRestored is never called.
            val result = repository.restoreFromPrivateAlbum(mediaItems, null)
            itemChangeListener.onItemsRestored(result)
        }
    }

    fun restoreTrashedFeatureItems(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            // Runs without a preloading check or a dispatcher switch in this class.
            GalleryRepository.get(getApplication()).restoreTrashedFeatureItems(mediaItems)
        }
    }

    fun restoreFromRecyclerBin(mUpdatedMediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.recoverMediaFromTrash(mUpdatedMediaItems, null)
        }
    }

    fun confirmMoveMediaToPrivate(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.confirmMoveMediaToPrivate(mediaItems)
            // This starts a separate coroutine, so the cache update begins only after
            // confirmMoveMediaToPrivate returns. This method does not wait for it to finish.
            removeFromMemoryCache(mediaItems)
        }
    }

    fun removeFromMemoryCache(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            // The items keep their rows (now private); the cache of visible media is read again.
            GalleryRepository.get(getApplication()).let { withContext(Dispatchers.IO) { it.replaceItems(emptyList(), mediaList) } }
        }
    }

    fun copy2Album(target: AlbumItem, mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // No listener is passed and nothing is reported back, so callers must refresh by other
            // means.
            repository.copy2ExistAlbum(target, mediaItems, null)
        }
    }

    fun move2Album(
        target: AlbumItem, mediaItems: MutableList<MediaItem>,
        itemChangeListener: ItemChangeListener,
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // Only the first two elements of the result are used, as the two arguments of
            // onItemsMoved. The code assumes the repository returns at least two.
            val result = repository.move2ExistAlbum(target, mediaItems, null)
            itemChangeListener.onItemsMoved(result[0], result[1])
        }
    }

    fun deleteMediaForever(mUpdatedMediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.deleteMediaForever(mUpdatedMediaItems, null)
        }
    }

    fun renameItem(
        item: MediaItem, newName: String, newPath: String,
        itemChangeListener: ItemRenameListener,
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // A null result, such as a failed rename, skips the listener without any error
            // callback.
            repository.renameItem(item, newName, newPath)?.let {
                itemChangeListener.onItemRenamed(it)
            }
        }
    }

    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            // A fire-and-forget counter update with no preloading check.
            GalleryRepository.get(getApplication()).addMediaClickTimes(mediaItem)
        }
    }

    fun getMediaItemByUri(uri: Uri?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // Assigning value rather than calling postValue relies on viewModelScope running on
            // the main thread, since nothing here switches dispatchers before the assignment.
            repository.getMediaItemByUri(uri)?.let { mediaItem.value = it }
        }
    }
}
