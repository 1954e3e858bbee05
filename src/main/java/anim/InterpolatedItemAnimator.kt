/*
 * Replaces DefaultItemAnimator's add animation with a scale from zero to full size over
 * addDuration, using the given interpolator. All other animations stay as in DefaultItemAnimator.
 */
package anim

import android.animation.TimeInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** Adds items by scaling them in with the given interpolator. */
class InterpolatedItemAnimator(private val interpolator: TimeInterpolator) : DefaultItemAnimator() {
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.scaleX = 0f
        holder.itemView.scaleY = 0f
        holder.itemView.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator)
            .setDuration(addDuration).withEndAction { dispatchAddFinished(holder) }.start()
        return true
    }
}
