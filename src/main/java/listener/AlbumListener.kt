package listener

import android.view.View
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** Clicks on an album list; the create-album tile reports onCreateAlbumClick instead. */
interface AlbumListener {
    fun isInSelectMode(): Boolean = false
    fun onItemClick(view: View, position: Int) {}
    fun onItemLongClick(position: Int) {}
    fun onCreateAlbumClick() {}
    fun isAlbumSelected(albumItem: AlbumItem): Boolean = false
    fun onPositionChanged(position: Int) {}
}
