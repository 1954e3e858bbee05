/*
 * Bridges the picker's SelectItemCallback to item-named methods. Implementers write
 * onItemSelected, onItemDeselected and getSelectedItems, and the default overrides send the
 * callback's calls on to them.
 */
package app.photo.gallery.base.common.ui.callback

import com.fenvaro.photos.gallery.common.ui.picker.SelectItemCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** A picker that collects the media picked in its lists. */
interface MediaSelectListener : SelectItemCallback {
    fun onItemSelected(mediaItem: MediaItem)
    fun onItemDeselected(mediaItem: MediaItem)
    fun getSelectedItems(): List<MediaItem>

    override fun getSelectedList() = getSelectedItems()
    override fun onSelect(mediaItem: MediaItem) = onItemSelected(mediaItem)
    override fun onDeselect(mediaItem: MediaItem) = onItemDeselected(mediaItem)
}
