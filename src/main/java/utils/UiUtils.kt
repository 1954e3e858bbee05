/*
 * Resolves theme attributes to drawables and colours, reads the platform's status and navigation
 * bar heights by resource name, and turns byte counts into text. Both bar heights go through
 * systemDimen, which gives 0 when the platform defines no dimen of that name.
 */
package utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.format.Formatter
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** Theme attributes, bar sizes and sizes as text for the gallery screens. */
object UiUtils {
    @JvmStatic
    fun getThemedDrawable(context: Context, attr: Int): Drawable? {
        val value = TypedValue()
        // With resolveRefs true the attribute is followed to its final value; an unresolved
        // attribute, or one holding an inline value with no resource id, gives null.
        if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
        return ContextCompat.getDrawable(context, value.resourceId)
    }

    @JvmStatic
    fun getThemedColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // An attribute that names a colour resource goes through ContextCompat; an inline colour
        // is already in data, so it is returned as it stands.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = systemDimen(context.resources, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = systemDimen(context.resources, "navigation_bar_height")

    @JvmStatic
    fun formatSize(size: Long): String = Formatter.formatFileSize(null, size)

    private fun systemDimen(resources: Resources, name: String): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
