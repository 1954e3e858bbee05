/*
 * Rename callback; its empty default lets implementers ignore renames.
 */
package rename

import com.fenvaro.photos.gallery.data.bean.MediaItem

interface ItemRenameListener {
    fun onItemRenamed(item: MediaItem) {}
}
