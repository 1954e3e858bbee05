package v8

import android.os.Build
import android.view.WindowManager

/** Window layout parameters that only newer Android versions have. */
object LayoutParamsUtils {
    /** 1 lets the window draw into the display cutout on short edges (Android 9 on). */
    fun setCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) params.layoutInDisplayCutoutMode = mode
    }
}
