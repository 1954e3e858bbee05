/*
 * Creates a VideoStoreViewModel from the held Application for whatever class is asked for, cast
 * unchecked to T.
 */
package com.fenvaro.videostore.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoStoreViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = VideoStoreViewModel(application) as T
}
