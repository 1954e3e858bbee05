package utils

import android.app.WallpaperManager
import androidx.fragment.app.Fragment
import android.graphics.BitmapFactory

/** Sets an image file as the wallpaper. */
object WallpaperUtils {
    /** which is a WallpaperManager flag, -1 for both screens. */
    @JvmStatic
    fun setWallpaper(fragment: Fragment, path: String?, which: Int, showToast: Boolean) {
        val context = fragment.context ?: return
        val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return
        val manager = WallpaperManager.getInstance(context)
        if (which == -1) manager.setBitmap(bitmap) else manager.setBitmap(bitmap, null, true, which)
    }
}
