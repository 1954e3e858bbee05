/*
 * Wraps an album list. items returns that same list, and albumCount counts only selectable albums.
 * topCount and specialAlbumIndex stay 0 and -1 until the loader sets them.
 */
package album

import com.fenvaro.photos.gallery.simple.ext.*
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * A loaded album list, with how many albums are pinned to the top and where the last special
 * album (create-album tile or type 16) stands.
 */
class AlbumResult(val list: List<AlbumItem> = emptyList()) {
    var topCount = 0
    var specialAlbumIndex = -1

    val items: List<AlbumItem>
        get() = list

    val albumCount: Int
        get() = list.count { it.isSelectable }
}
