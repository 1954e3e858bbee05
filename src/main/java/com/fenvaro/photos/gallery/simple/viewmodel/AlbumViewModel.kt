/*
 * Loads album pages and deletes media through GalleryRepository in viewModelScope coroutines, and
 * skips both while the repository is still preloading.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.launch

class AlbumViewModel(application: Application) : BaseViewModel(application) {

    val albumChildren = MutableLiveData<List<MediaItem>>()

    /**
     * Each loaded page replaces the value of albumChildren rather than appending to it; while the
     * repository is preloading nothing is posted, so observers keep the old list.
     */
    fun getAlbumChildrenListByPath(albumPath: String, pageIndex: Int, pageSize: Int) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.get(getApplication())
            if (galleryRepository.isDataPreloading()) return@launch
            val mediaItems = galleryRepository.provideAlbumChildListByPath(albumPath, pageIndex, pageSize)
            albumChildren.value = mediaItems
        }
    }

    fun deleteMediaForever(mediaItems: List<MediaItem>, listener: ProgressListener? = progressListener) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.get(getApplication())
            if (galleryRepository.isDataPreloading()) return@launch
            // Progress is reported to the given listener, which defaults to the base view model's
            // progressListener.
            galleryRepository.deleteMediaForever(mediaItems, listener)
        }
    }
}
