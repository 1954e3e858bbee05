/*
 * Returns a view's alpha, scale, translation, rotation and pivot to their defaults and clears the
 * interpolator and start delay of its ViewPropertyAnimator, so a reused view keeps no animation
 * leftovers.
 */
package app.ui.animator

import android.view.View

object ViewResetHelper {

    @JvmStatic
    fun resetView(v: View) {
        v.alpha = 1.0f
        v.scaleY = 1.0f
        v.scaleX = 1.0f
        v.translationY = 0.0f
        v.translationX = 0.0f
        v.rotation = 0.0f
        v.rotationY = 0.0f
        v.rotationX = 0.0f
        v.pivotY = v.measuredHeight / 2.0f
        v.pivotX = v.measuredWidth / 2.0f
        val animator = v.animate().setInterpolator(null)
        animator.startDelay = 0L
    }
}
