/*
 * Adapts a gallery MediaItem into a RecycleItem tagged Media. Fields are copied once at
 * construction, with empty strings in place of null text fields.
 */
package app.convert

import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.quavitia.tools.filemanager.two.room.FromType
import java.io.File

/**
 * 媒体文件转换
 */
class RecycleMediaItem(var mediaItem: MediaItem) : RecycleItem() {
    init {
        fromType = FromType.Media
        nowPath = mediaItem.path ?: ""
        data = mediaItem.data ?: ""
        dateModified = mediaItem.dateModified
        displayName = mediaItem.displayName ?: ""
        size = mediaItem.size
        mimeType = mediaItem.mimeType ?: "image/*"
        // The uri falls back first to a file Uri built from path, then to Uri.EMPTY when both are
        // null.
        uri = mediaItem.uri ?: (mediaItem.path?.let { Uri.fromFile(File(it)) }) ?: Uri.EMPTY
    }
}
