/*
 * Points album storage at the application at startup and decides which folders the gallery lists.
 */
package core

import android.app.Application
import app.media.util.AlbumPaths
import java.io.File
import media.gallery.library.core.data.provider.GalleryDirProvider

/** Sets up where the simple gallery keeps its albums, and tells which folders it shows. */
object GalleryDataSource {
    @JvmStatic
    fun init(application: Application) {
        // The directory provider passed on is null when the application does not implement
        // GalleryDirProvider.
        AlbumPaths.configure(application, application as? GalleryDirProvider)
    }

    /** A folder shows when it exists and, unless hidden items are shown, is not hidden. */
    @JvmStatic
    fun isAvailable(folder: File, showHiddenItems: Boolean): Boolean =
        folder.exists() && (showHiddenItems || (!folder.isHidden && !File(folder, ".nomedia").exists()))
}
