/*
 * Loads album data from the shared GalleryRepository on the view model's scope and publishes it
 * through one LiveData shared by both refresh methods. Each refresh wraps the fetched list in an
 * AlbumResult, passes both to fillAlbumData, and only then posts the result.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.GalleryRepository
import kotlinx.coroutines.launch
import album.AlbumResult

class LibViewModel(application: Application) : GalleryViewModel(application) {

    val albumsLiveData: MutableLiveData<AlbumResult> = MutableLiveData()

    fun refreshCameraAlbum() {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.get(getApplication())
            // While the repository is still preloading, the refresh ends without posting, so
            // observers keep their previous value.
            if (galleryRepository.isDataPreloading()) return@launch
            val albumData = galleryRepository.provideAlbumData(8, 1, null)
            val albumResult = AlbumResult(list = albumData)
            fillAlbumData(albumData, albumResult)
            albumsLiveData.value = albumResult
        }
    }

    fun refreshFileManagerAlbum() {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.get(getApplication())
            if (galleryRepository.isDataPreloading()) return@launch
            // Same flow as refreshCameraAlbum; only the first argument differs, 16 here against 8
            // there.
            val albumData = galleryRepository.provideAlbumData(16, 1, null)
            val albumResult = AlbumResult(list = albumData)
            fillAlbumData(albumData, albumResult)
            albumsLiveData.value = albumResult
        }
    }
}
