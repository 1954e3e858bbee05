package com.fenvaro.photos.gallery

import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import n.u.z

suspend fun GalleryRepository.loadAllTrashedItems(
    liveData: z<List<MediaItem>>
) {
    // If this fetch throws, the exception propagates and nothing is handed over.
    val imageTables = getTrashedMedia()
    liveData.n(imageTables)
}
