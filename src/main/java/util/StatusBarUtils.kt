package util

import android.app.Activity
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
}
