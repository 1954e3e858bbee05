package utils

import android.content.Context

class AttrUtils {
    companion object {
        /** A colour attribute of the context's theme. */
        fun getAttrColor(context: Context, attr: Int): Int = UiUtils.getThemedColor(context, attr)
    }
}
