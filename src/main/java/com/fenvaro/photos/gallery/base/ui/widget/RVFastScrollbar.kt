/*
 * A vertical fast-scroll bar that tracks a RecyclerView's scroll position on an inverted seek bar
 * and lets the user drag it to jump through the list. attachRecyclerView has to be called first,
 * because it registers the scroll listener that drives everything else. When the list is not being
 * dragged, onScrolled turns the list's scroll offset into seek bar progress. During a drag, seek
 * changes call scrollToPosition and move a label whose text comes from the listener. The bar
 * appears when a drag starts on a list that does not fit on screen, and slides out and becomes
 * GONE one second after scrolling or dragging stops.
 */
package com.fenvaro.photos.gallery.base.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.base.ui.R
import databinding.LayoutFastScrollBarBinding
import kotlin.math.max

class RVFastScrollbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutFastScrollBarBinding.bind(View.inflate(context, R.layout.layout_fast_scroll_bar, this))
    private var hideAnimator: ViewPropertyAnimator? = null
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While it is set, onScrolled
     * updates the label instead of the progress, and an idle scroll state does not schedule a
     * hide.
     */
    private var dragging = false
    /**
     * Posted with a one-second delay, and removed whenever scrolling or dragging starts again or
     * the view is detached.
     */
    private val hideRunnable = Runnable { animateHide() }
    private val scrollListener = scrollListener()
    private var recyclerView: RecyclerView? = null
    var onRVFastScrollbarListener: OnRVFastScrollbarListener? = null

    fun attachRecyclerView(rv: RecyclerView) {
        rv.addOnScrollListener(scrollListener)
        recyclerView = rv
    }

    /**
     * Slides the seek bar 100 px to the right over 300 ms. HideAnimatorListener then puts it back
     * in place.
     */
    private fun animateHide() {
        hideAnimator = binding.seekBar
            .animate().translationXBy(100f)
            .setDuration(300L)
            .setListener(HideAnimatorListener(this))
    }

    /**
     * An Animator calls onAnimationEnd after onAnimationCancel, so the cancelled flag stops a hide
     * that a new drag interrupted from still setting the bar to GONE.
     */
    class HideAnimatorListener(private val scrollbar: RVFastScrollbar) :
        AnimatorListenerAdapter() {

        private var cancelled = false

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
            scrollbar.hideAnimator = null
            // Resets the slide so the bar shows at its normal place if it appears again.
            scrollbar.binding.seekBar.translationX = 0f
        }

        override fun onAnimationEnd(animation: Animator) {
            scrollbar.hideAnimator = null
            if (!cancelled) scrollbar.visibility = GONE
            scrollbar.binding.seekBar.translationX = 0f
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The seek bar is inverted: full progress is the top of the list
                val progressPercent = 1f - progress.toFloat() / seekBar.max
                if (fromUser) recyclerView?.layoutManager?.let { lm ->
                    recyclerView?.scrollToPosition((progressPercent * lm.itemCount).toInt())
                }
                // The label runs from minMargin at the bottom (0) to minMargin + paddedHeight -
                // halfThumbHeight at the top (1). Example: height 500, thumbOffset -20 and a 32 px
                // thumb give minMargin 20 and paddedHeight 460, so at 0.5 the label sits at 20 +
                // 444 * 0.5 = 242.
                val minMargin = -binding.seekBar.thumbOffset
                val paddedHeight = binding.seekBar.height - minMargin * 2
                val halfThumbHeight = binding.seekBar.thumb.bounds.height() / 2
                binding.label.translationY =
                    minMargin + (paddedHeight - halfThumbHeight) * progressPercent
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                dragging = true
                // Cancelling a running hide makes HideAnimatorListener reset the translation
                // without setting GONE.
                hideAnimator?.cancel()
                removeCallbacks(hideRunnable)
                binding.label.visibility = VISIBLE
                onRVFastScrollbarListener?.onTrackingStarted()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                dragging = false
                binding.label.visibility = GONE
                postDelayed(hideRunnable, 1000L)
                onRVFastScrollbarListener?.onTrackingStopped()
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending hide from running after the view has left the window.
        removeCallbacks(hideRunnable)
    }

    private fun scrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerView.layoutManager?.let { lm ->
                    if (lm is LinearLayoutManager) {
                        val last = lm.findLastVisibleItemPosition()
                        val first = lm.findFirstVisibleItemPosition()
                        // Only show the scrollbar when the list does not fit on screen
                        if (last < lm.itemCount - 1 || first > 0) {
                            visibility = VISIBLE
                            removeCallbacks(hideRunnable)
                        }
                    }
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && !dragging) {
                postDelayed(hideRunnable, 1000L)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!dragging) {
                val rvOffset = recyclerView.computeVerticalScrollOffset()
                val extent = recyclerView.computeVerticalScrollExtent()
                val range = recyclerView.computeVerticalScrollRange()
                // Offset 0 gives 1, so the top of the list is full progress. Example: offset 300,
                // range 1300 and extent 500 give 1 - 300/800 = 0.625, which is progress 62 when
                // max is 100.
                val progressPercent = 1f - 1f * rvOffset / (max(0, range) - extent)
                binding.seekBar.progress = (progressPercent * binding.seekBar.max).toInt()
            } else {
                // While dragging, scroll events come from scrollToPosition. The child at the
                // label's y (at x = 0) picks the position for the label text. If no child is
                // there, or the listener returns null, the text stays unchanged.
                val bubbleCenterY = binding.label.y
                val midChild = recyclerView.findChildViewUnder(0f, bubbleCenterY) ?: return
                val midPos = recyclerView.getChildAdapterPosition(midChild)
                onRVFastScrollbarListener?.getLabelForPosition(midPos)?.let { binding.label.text = it }
            }
        }
    }

    /**
     * Supplies the label text for an adapter position, and is told when a thumb drag starts and
     * stops.
     */
    interface OnRVFastScrollbarListener {
        fun getLabelForPosition(position: Int): String?
        fun onTrackingStarted()
        fun onTrackingStopped()
    }
}
