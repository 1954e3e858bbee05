/*
 * Each load method fetches a list from GalleryRepository on the view model's scope and posts it to
 * one shared LiveData, so the load that finishes last is what observers see. mediaItems() and
 * getPrivateItems() hand out that same LiveData. The two write methods copy the given list before
 * launching, run the repository call without progress, and then let the caller refresh.
 * decryptItems resets the owner fragment's selection, and deleteItems runs the given callback.
 */
package com.fenvaro.photos.gallery.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.launch

/** The media lists of the CGallery screens (favorites, recycle bin, private album, an album). */
class MediaViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GalleryRepository.getInstance(application)
    private val mediaItems = MutableLiveData<List<MediaItem>?>()

    fun mediaItems() = mediaItems

    fun getPrivateItems() = mediaItems

    fun loadFavorites(mediaType: Int) = load { repository.provideFavoriteData(mediaType) }

    /** The recycle bin. */
    fun loadSpecialAlbum(mediaType: Int) = load { repository.provideRecycleBinData(mediaType) }

    fun loadAlbumChildren(albumItem: AlbumItem) = load { repository.provideAlbumDetailData(albumItem) }

    fun loadPrivateItems(mediaType: Int) = load { repository.providePrivateData(mediaType) }

    /** Moves the items out of the private album, then the owner reloads its list. */
    fun decryptItems(items: List<MediaItem>, owner: com.fenvaro.photos.gallery.common.ui.media.MediaFragment<*>) {
        val list = items.toMutableList()
        viewModelScope.launch {
            repository.restoreFromPrivateAlbum(list, null)
            owner.resetSelection()
        }
    }

    fun deleteItems(items: List<MediaItem>, reload: () -> Unit) {
        val list = items.toList()
        viewModelScope.launch {
            repository.deleteMediaForever(list, null)
            reload()
        }
    }

    private fun load(block: suspend () -> List<MediaItem>) {
        // Setting value directly is possible because viewModelScope dispatches on the main thread
        // by default.
        viewModelScope.launch { mediaItems.value = block() }
    }
}
