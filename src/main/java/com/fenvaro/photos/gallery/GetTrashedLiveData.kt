/*
 * One-shot load of trashed media posted to the LiveData, the same work as loadAllTrashedItems.
 */
package com.fenvaro.photos.gallery

import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import androidx.lifecycle.MutableLiveData

suspend fun GalleryRepository.loadTrashedItems(
    liveData: MutableLiveData<List<MediaItem>>
) {
    liveData.postValue(getTrashedMedia())
}
