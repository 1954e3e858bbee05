package theme

import android.content.Context
import android.content.res.Configuration

/**
 * Whether the gallery screens are dark: the system's night mode unless a screen stored its own
 * choice (the pickers take it from their caller).
 */
class ThemeManager private constructor(private val context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences("gallery_theme", Context.MODE_PRIVATE)

    var isDarkMode: Boolean
        @JvmName("darkMode") get() = prefs.getBoolean("dark_mode", isSystemNight())
        set(value) = prefs.edit().putBoolean("dark_mode", value).apply()

    /** The same, as the camera and editor pages ask it. */
    fun isDarkMode() = isDarkMode

    fun isNightMode() = isSystemNight()

    fun isDarkTheme() = isSystemNight()

    private fun isSystemNight() =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = ThemeManager(context)

        @JvmStatic
        fun get(context: Context) = ThemeManager(context)
    }
}
