/*
 * Builds popup settings whose dark flag follows the isLightTheme attribute of the context's theme.
 */
package popup

import android.content.Context
import android.util.TypedValue
import com.fenvaro.tools.xpopup.core.PopupInfo

/** Makes the settings of a popup; the popup takes them as its popupInfo. */
object PopupFactory {
    class Builder(context: Context) {
        /**
         * Only a theme that sets isLightTheme to false gives isDarkTheme true, because a false
         * result from resolveAttribute ends the check early.
         */
        val popupInfo = PopupInfo().apply {
            val value = TypedValue()
            // a theme without isLightTheme counts as light
            isDarkTheme = context.theme.resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true) && value.data == 0
        }
    }
}
