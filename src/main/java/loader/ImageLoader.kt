package loader

import android.content.Context
import android.provider.MediaStore
import media.MediaFile
import media.MediaLoader

/** The device's pictures from MediaStore: mode 0 (by date) newest first, the others by name. */
object ImageLoader {
    fun load(context: Context, mode: Int): List<MediaFile> = MediaLoader.query(
        context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, emptyArray(),
        if (mode == 0) MediaLoader.NEWEST_FIRST else MediaStore.MediaColumns.DISPLAY_NAME
    ) { item, _ -> MediaFile(item) }
}
