/*
 * Shared Android view model that loads album data, syncs or reloads the gallery repository,
 * signals permission requests and publishes progress. Progress callbacks build a ProgressData
 * inside the listener and hand it to the progressData LiveData through a main-dispatcher scope.
 * onStart must run before onProgress or onComplete, because the listener's field is lateinit.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.albumsOf
import com.fenvaro.photos.gallery.common.lib.viewmodel.reloadAll
import com.fenvaro.photos.gallery.data.GalleryRepository
import sorting.AlbumSortOrder
import memory.MemoryUpdateEvent
import org.greenrobot.eventbus.EventBus
import com.fenvaro.photos.gallery.data.ProgressListener
import db.ProgressData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    protected suspend fun GalleryRepository.provideAlbumData(mode: Int, type: Int, order: AlbumSortOrder?) = albumsOf(getApplication(), mode, type, order)

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * No replay or buffer, so emit suspends until current collectors take the value, and
     * collectors that subscribe later miss it.
     */
    private val permissionRequests = MutableSharedFlow<Boolean>()
    val permissionState = permissionRequests.asSharedFlow()


    val progressData = MutableLiveData(ProgressData(0))
    val progressListener = object : ProgressListener {
        // 内部变量，用于存储当前进度数据
        private lateinit var progressData: ProgressData

        // Begins a fresh indeterminate ProgressData; for example, a total of 50 gives a new object
        // with total 50 whose later onProgress calls fill in the current count.
        override fun onStart(total: Int) {
            progressData = ProgressData(total).apply {
                isIndeterminate = true
            }
            postProgressUpdate()
        }

        override fun onProgress(current: Int) {
            progressData.progress = current
            progressData.isIndeterminate = false
            progressData.isCompleted = false
            postProgressUpdate()
        }

        override fun onComplete() {
            progressData.isCompleted = true
            progressData.isIndeterminate = false
            postProgressUpdate()
        }

        // Publishes the current progress on the main dispatcher
        fun postProgressUpdate() {
            scope.launch {
                // LiveData.value may only be set on the main thread. The object sent is the one
                // the listener keeps changing, so observers hold a reference whose fields keep
                // updating.
                this@BaseViewModel.progressData.value = progressData
            }
        }
    }

    /**
     * Sets value directly, so it must be called on the main thread.
     */
    fun resetProgress() {
        val progressData = ProgressData(0)
        this.progressData.value = progressData
    }

    fun requestMoreMediasPermissions(granted: Boolean = false) {
        viewModelScope.launch {
            permissionRequests.emit(granted)
        }
    }

    fun syncData() {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.syncData()
            // The lists built before the sync load again.
            EventBus.getDefault().post(MemoryUpdateEvent(true))
        }
    }


    fun onReloadAll() {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.reloadAll()
        }
    }
}
