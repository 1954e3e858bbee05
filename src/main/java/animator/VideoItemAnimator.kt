/*
 * A new item starts at 0.8 scale and grows to full size with the given interpolator. The two
 * ObjectAnimators run for their own default duration, not for addDuration.
 */
package animator

import android.animation.ObjectAnimator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The video lists' item animation: a new item scales in with [interpolator]. */
class VideoItemAnimator(private val interpolator: Interpolator) : DefaultItemAnimator() {
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.scaleX = 0.8f
        holder.itemView.scaleY = 0.8f
        ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1f).apply { this.interpolator = this@VideoItemAnimator.interpolator }.start()
        ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1f).apply { this.interpolator = this@VideoItemAnimator.interpolator }.start()
        // super.animateAdd queues DefaultItemAnimator's own add animation, and its result is
        // returned, so DefaultItemAnimator reports when the add is done.
        return super.animateAdd(holder)
    }
}
