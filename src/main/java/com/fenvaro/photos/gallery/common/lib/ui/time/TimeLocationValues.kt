/*
 * Read-only aliases over TimeLocationItem's fields and over the view model's last-picked year or
 * place, giving the detail page a single set of names to read.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

/* A year's or place's values as the detail page reads them. */

val TimeLocationItem.mediaListValue: List<MediaItem> get() = mediaList
val TimeLocationItem.titleValue: String? get() = title
val TimeLocationItem.imageCountValue: Int get() = imageCount
val TimeLocationItem.videoCountValue: Int get() = videoCount

/** The year or place picked last, with its media. */
val com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel.clickTimeLocationData get() = getClickTimeLocationData()
