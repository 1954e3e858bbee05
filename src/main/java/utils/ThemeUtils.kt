package utils

import android.content.Context

/** A colour attribute of the current theme. */
object ThemeUtils {
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int = UiUtils.getThemedColor(context, attr)
}
