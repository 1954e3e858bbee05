package com.fenvaro.videolibrary.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import kotlinx.coroutines.flow.first

object VideoThemeUtils {
    @JvmStatic
    suspend fun isNightMode(context: Context):Boolean{
        // first() takes only the current stored value and stops collecting, so later theme changes
        // are not observed.
        val themeMode = DataStoreUtils.getThemeMode(context).first()
        // -1 follows the system setting, 0 and 1 are light modes, anything else is dark
        if (themeMode != -1) {
            return themeMode != 0 && themeMode != 1
        }
        // Configuration.isNightModeActive exists only from API 30; older devices read the uiMode
        // night bits instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return context.resources.configuration.isNightModeActive
        }
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun isDarkMode(context:Context,themeMode:Int): Boolean {
        // -1 follows the system setting, 0 and 1 are light modes, anything else is dark
        if (themeMode != -1) {
            return themeMode != 0 && themeMode != 1
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return context.resources.configuration.isNightModeActive
        }
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
