package util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/** Colours an activity's status bar and picks light or dark bar icons. */
object StatusBarUtils {

    fun setStatusBar(
        activity: Activity, whiteText: Boolean, colorRes: Int, fullScreen: Boolean, whiteNavigation: Boolean
    ) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        var flags = if (fullScreen) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else 0
        if (!whiteText) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (!whiteNavigation) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.decorView.systemUiVisibility = flags
    }

    fun setup(activity: Activity, whiteText: Boolean, colorRes: Int, fullScreen: Boolean, whiteNavigation: Boolean) =
        setStatusBar(activity, whiteText, colorRes, fullScreen, whiteNavigation)

    /** Bar colours given as colours; light icons where a bar is dark. */
    fun setStatusBar(activity: Activity, darkStatusBar: Boolean, statusColor: Int, darkNavigationBar: Boolean, navigationColor: Int) {
        val window = activity.window
        window.statusBarColor = statusColor
        window.navigationBarColor = navigationColor
        var flags = 0
        if (!darkStatusBar) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (!darkNavigationBar) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.decorView.systemUiVisibility = flags
    }

    /** The colour a theme attribute gives in the context's theme. */
    fun getThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
