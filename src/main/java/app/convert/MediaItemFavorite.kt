/*
 * Wraps a gallery MediaItem as a Media-type FavoriteInfo, filling its fields at construction and
 * substituting fallbacks for null values.
 */
package app.convert

import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.quavitia.tools.filemanager.two.room.FromType
import java.io.File

class MediaItemFavorite(
    var mediaItem: MediaItem
) : FavoriteInfo() {
    init {

        fromType = FromType.Media
        data = mediaItem.getData() ?: ""
        size = mediaItem.getSize()
        title = mediaItem.getTitle() ?: ""
        dateModified = mediaItem.getDateModified()
        mimeType = mediaItem.getMimeType() ?: "image/*"

        // Prefers the content URI, then a file URI built from the path, and otherwise Uri.EMPTY.
        uri = mediaItem.getContentUri() ?: mediaItem.getPath()?.let { Uri.fromFile(File(it)) } ?: Uri.EMPTY
    }
}
