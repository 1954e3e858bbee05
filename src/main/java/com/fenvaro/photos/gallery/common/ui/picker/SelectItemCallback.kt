/*
 * Lets a picker list read the selection its parent keeps, and add items to it or remove them.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** The parent of a picker list: keeps what is picked across the albums it shows. */
interface SelectItemCallback {
    fun getSelectedList(): List<MediaItem>
    fun onSelect(mediaItem: MediaItem)
    fun onDeselect(mediaItem: MediaItem)
}
