/*
 * Resolves the attribute through references and loads the drawable it names. It returns null when
 * the attribute is absent or holds no resource, such as a raw color.
 */
package qd

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** Reads the drawable a theme attribute names in the context's theme. */
object ThemeHelper {
    fun getAttrDrawable(context: Context, attr: Int): Drawable? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
        return ContextCompat.getDrawable(context, value.resourceId)
    }
}
