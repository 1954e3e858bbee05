/*
 * Converts density-independent pixel values to physical pixels using the system display density.
 */
package app.ui.dimen

import android.content.res.Resources

fun Float.dpToPx(): Float = toFloat() * Resources.getSystem().displayMetrics.density

@JvmName("dpToPxOf")
fun dpToPx(dp: Float): Float = dp.dpToPx()
