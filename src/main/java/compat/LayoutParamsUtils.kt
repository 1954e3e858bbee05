/*
 * Sets a window's display-cutout mode where the platform supports it; below Android 9 the call
 * does nothing.
 */
package compat

import android.os.Build
import android.view.WindowManager

object LayoutParamsUtils {
    /** Lets a window draw into the display cutout (Android 9+). */
    fun setCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) params.layoutInDisplayCutoutMode = mode
    }
}
