/*
 * Clears isSelected on each given item, in place on the caller's objects, and then asks the
 * repository to restore those items from the trash.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem

suspend fun restoreTrashedItems(selectItems: List<MediaItem>, viewModel: GalleryViewModel) {
    selectItems.forEach {
        it.isSelected = false
    }
    val repository = GalleryRepository.get(viewModel.getApplication())
    repository.restoreTrashedFeatureItems(selectItems)
}
