package utils

import android.content.Context
import kotlin.math.roundToInt

/** Density conversions for hand-placed views. */
object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
