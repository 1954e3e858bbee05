/*
 * Animates RecyclerView item additions and removals by sliding each item vertically while fading
 * it, through the BaseItemAnimator hooks. prepareForAdd puts an incoming view one item height
 * above its slot at zero alpha, and animateAddImpl moves it down into place at full opacity.
 * animateRemoveImpl moves a view up by its height while it fades out, with durations and delays
 * taken from the base class.
 */
package app.ui.animator

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView

open class SlideAlphaItemAnimator : BaseItemAnimator {

    constructor() : super()

    constructor(interpolator: Interpolator) : super() {
        this.setInterpolator(interpolator)
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        animation.translationY(0f)
        animation.alpha(1f)
        animation.setDuration(addDuration)
        // Re-applies the view animator's own current interpolator
        animation.interpolator = animation.interpolator
        animation.setListener(AddAnimatorListener(holder))
        animation.startDelay = getAddDelay(holder)
        animation.start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        // For an item 120 px tall, the view ends at translationY -120 and alpha 0, one row above
        // where it started.
        animation.translationY(-(holder.itemView.height.toFloat()))
        animation.alpha(0f)
        animation.setDuration(removeDuration)
        // Re-applies the view animator's own current interpolator
        animation.interpolator = animation.interpolator
        animation.setListener(RemoveAnimatorListener(holder))
        animation.startDelay = getRemoveDelay(holder)
        animation.start()
    }

    override fun prepareForAdd(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationY = -(holder.itemView.height.toFloat())
        holder.itemView.alpha = 0f
    }
}
