/*
 * Starts a repository sync on the view model's scope; each sync() call launches a new one and
 * returns nothing to observe.
 */
package com.fenvaro.photos.gallery.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import kotlinx.coroutines.launch

/** Brings the CGallery data up to date with the device's media. */
class HomeViewModel(application: Application) : AndroidViewModel(application) {
    fun sync() {
        viewModelScope.launch { GalleryRepository.getInstance(getApplication()).syncData() }
    }
}
