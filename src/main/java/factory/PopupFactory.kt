/*
 * Forwards Builder(context) to popup.PopupFactory, so callers keep the constructor-like syntax
 * here.
 */
package factory

import android.content.Context

/** The popup settings' factory under this package's name (see popup.PopupFactory). */
object PopupFactory {
    @Suppress("FunctionName")
    fun Builder(context: Context) = popup.PopupFactory.Builder(context)
}
