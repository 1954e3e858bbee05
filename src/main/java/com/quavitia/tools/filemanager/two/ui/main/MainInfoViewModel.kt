/*
 * Keeps a LiveData of the shared main info items in step with favorites and loader updates. A
 * FavoriteHelper listener reapplies favorite status to each item, a database observer of the
 * favorites count sets each item's favorite id, and the loader pushes its own lists through a
 * notify callback. None of this reaches observers until observe is called; onCleared drops the
 * listener and the loader callback.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.kit.lib.base.core.ui.model.MainInfoItem
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import java.util.concurrent.ConcurrentLinkedQueue

class MainInfoViewModel : ViewModel() {
    init {
        FavoriteHelper.addListener(::updateGallery)
    }

    private val mainInfo: ConcurrentLinkedQueue<MainInfoItem> = MainInfoLoader.mainInfoList
    private val mainLV = MutableLiveData<Collection<MainInfoItem>>()

    // Re-applies the current favorites to every item and republishes the list
    private fun updateGallery() {
        mainInfo.forEach { it.setFavoriteStatus(FavoriteHelper.currentFavorites()) }
        mainLV.value = mainInfo
    }

    /**
     * Uses postValue because a LiveData can only be set directly on the main thread, so the loader
     * may call this from another thread.
     */
    private val notifyIt: (Collection<MainInfoItem>) -> Unit = { mainLV.postValue(it) }

    override fun onCleared() {
        super.onCleared()
        FavoriteHelper.removeListener(::updateGallery)
        MainInfoLoader.setNotifyCall(null)
    }

    fun observe(owner: LifecycleOwner, observer: Observer<Collection<MainInfoItem>>) {
        // A null count is applied as 0 to every item.
        AppDatabase.getInstance().favoriteDao().observeTotalSize().observe(owner) { count ->
            mainInfo.forEach { it.setFavoriteId(count ?: 0L) }
            mainLV.value = mainInfo
        }
        MainInfoLoader.setNotifyCall(notifyIt)
        mainLV.observe(owner, observer)
        // Publishes the current items at once, so the new observer gets data before any change
        // arrives.
        mainLV.value = mainInfo
    }
}
