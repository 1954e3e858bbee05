/*
 * Tests the window's FLAG_TRANSLUCENT_STATUS bit; the infix and binds tighter than !=, so the mask
 * is applied before the comparison.
 */
package com.fenvaro.ziplib.ui.helper

import android.app.Activity
import android.view.WindowManager

/** Whether the activity's window already draws under translucent bars. */
object ImmersiveHelper {
    fun isEnabled(activity: Activity) =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0
}
