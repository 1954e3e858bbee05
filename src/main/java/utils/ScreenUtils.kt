/*
 * Reports the screen's size and navigation bar height in pixels: the methods without arguments
 * read the system Resources, while the overload taking a context reads that context's display
 * metrics.
 */
package utils

import android.content.Context
import android.content.res.Resources

/** The screen's size in pixels. */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getNavigationBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // A platform without a navigation_bar_height dimen gives id 0, so the height is 0.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
