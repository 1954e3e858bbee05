/*
 * Fetches trashed media once and posts it to the LiveData; postValue lets this run from any
 * thread.
 */
package com.fenvaro.photos.gallery

import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import androidx.lifecycle.MutableLiveData

suspend fun GalleryRepository.loadAllTrashedItems(
    liveData: MutableLiveData<List<MediaItem>>
) {
    val imageTables = getTrashedMedia()
    liveData.postValue(imageTables)
}
