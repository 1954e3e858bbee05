/*
 * Loads album lists and media lists from a shared repository into LiveData, and starts copying or
 * moving media into a new album. Each public method returns at once, with no LiveData update,
 * while the repository reports it is not loaded. Otherwise it launches a coroutine in
 * viewModelScope and assigns the result with value. Both loadAlbumChildrenList and
 * loadSelectListData write selectListData, so whichever coroutine finishes last sets what
 * observers see.
 */
package com.fenvaro.photos.gallery.common.viewmodel

import com.fenvaro.photos.gallery.simple.ext.*
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import gallery.data.ProgressCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.media.util.AlbumPaths
import app.media.util.MediaSaver
import kotlinx.coroutines.launch
import java.io.File

class CGalleryPickerViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GalleryRepository.getInstance(application)
    val albumData = MutableLiveData<List<AlbumItem>>()
    val selectListData = MutableLiveData<List<MediaItem>>()
    val popAlbumList = MutableLiveData<List<AlbumItem>>()

    fun copy2NewAlbum(
        albumName: String,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressCallback? = null
    ) {
        if (!repository.isLoaded()) return
        viewModelScope.launch {
            // toMutableList hands the repository a new list, so the caller's list is not the
            // object passed in.
            repository.copy2NewAlbum(albumName, mediaItems.toMutableList(), onProgressUpdateListener)
        }
    }

    fun loadAlbumChildrenList(albumItem: AlbumItem, mediaType: Int) {
        if (!repository.isLoaded()) return
        viewModelScope.launch {
            selectListData.value = repository.provideAlbumDetailData(albumItem, mediaType)
        }
    }

    fun loadAlbumData(albumMode: Int, mediaType: Int, supportMovies: Boolean) {
        if (!repository.isLoaded()) return
        viewModelScope.launch {
            val list = repository.provideAlbumData(albumMode, mediaType)
            val parentAlbumItems = mutableListOf<AlbumItem>()
            // Under scoped storage an album is kept only when its folder lies in a media
            // directory, checked with the supportMovies flag; otherwise every album from the
            // repository is kept.
            if (AlbumPaths.isScopedStorage()) {
                list.forEach {
                    // Albums without a path are skipped
                    val path = it.path
                    if (path != null && MediaSaver.isInMediaDir(File(path), supportMovies)) {
                        parentAlbumItems.add(it)
                    }
                }
            } else {
                parentAlbumItems.addAll(list)
            }
            albumData.value = parentAlbumItems
        }
    }

    fun loadPopAlbumList(mediaType: Int, containRecent: Boolean = false) {
        if (!repository.isLoaded()) return
        viewModelScope.launch {
            // The album mode is fixed at 3 here, whatever the caller uses for loadAlbumData.
            val list = repository.provideAlbumData(3, mediaType)

            val defaultAlbumItem = repository.provideRecentAlbum()

            val parentAlbumItems = mutableListOf<AlbumItem>()

            // The recent album goes first, then the repository albums in order. For mediaType 1 an
            // album is kept only if imageCount > 0, so a recent album with imageCount 0 is
            // dropped. For 2 the test is videoCount. For any other value everything is kept.
            when (mediaType) {
                1 -> {
                    if ((defaultAlbumItem.imageCount) > 0) parentAlbumItems.add(defaultAlbumItem)
                    list.forEach {
                        if ((it.imageCount) > 0)
                            parentAlbumItems.add(it)
                    }
                }
                2 -> {
                    if ((defaultAlbumItem.videoCount) > 0) parentAlbumItems.add(defaultAlbumItem)
                    list.forEach {
                        if ((it.videoCount) > 0)
                            parentAlbumItems.add(it)
                    }
                }
                else -> {
                    parentAlbumItems.add(defaultAlbumItem)
                    parentAlbumItems.addAll(list)
                }
            }

            popAlbumList.value = parentAlbumItems
        }
    }

    fun loadSelectListData(mediaType: Int) {
        if (!repository.isLoaded()) return
        viewModelScope.launch {
            // Only mediaType 1 gives the sorted image data; any other value, 2 included, gives the
            // timeline data.
            selectListData.value = if (mediaType == 1) {
                repository.provideSortedImageData()
            } else {
                repository.provideSortedTimeLineData()
            }
        }
    }

    fun move2NewAlbum(
        albumName: String,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressCallback? = null
    ) {
        // Data[0] and data[1] are passed in that order, so move2NewAlbum must return at least
        // two entries or this throws.
        if (!repository.isLoaded()) return
        viewModelScope.launch {
            val data = repository.move2NewAlbum(
                albumName,
                mediaItems.toMutableList(),
                onProgressUpdateListener,
            )
            // The first two entries returned by the move are passed to updateMediaList in that
            // order.
            repository.updateMediaList(data[0], data[1])
        }
    }
}
