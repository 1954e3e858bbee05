/*
 * Asks GalleryRepository for a pair of an integer and a media list, given a content Uri and an
 * optional column name. The answer is published through actions. The load runs in viewModelScope,
 * so it is cancelled when the view model is cleared.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.launch

class ActionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Observers receive only the latest pair that was set.
     */
    val actions = MutableLiveData<Pair<Int, List<MediaItem>>>()

    fun provideActionViewList(uri: Uri, columnName: String?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // Setting value directly works here because viewModelScope launches on the main
            // thread.
            actions.value = repository.provideActionViewList(uri, columnName)
        }
    }

}
