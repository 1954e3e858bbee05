package util

import android.content.Context

object DensityUtils {
    fun dpToPx(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
