package ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** The system bars around the player's windows. */
object WindowUtils {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun dimen(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun getStatusBarHeight(context: Context) = dimen(context, "status_bar_height")

    fun getNavigationBarHeight(context: Context) = dimen(context, "navigation_bar_height")

    /** The window draws behind the bars, which stay light on the dark player. */
    fun setupSystemBars(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }

    /** Hides the bars until swiped in. */
    fun hideDecorView(window: Window) = WindowInsetsControllerCompat(window, window.decorView).run {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}
