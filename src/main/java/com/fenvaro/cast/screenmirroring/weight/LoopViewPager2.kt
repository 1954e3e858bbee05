/*
 * Wraps a ViewPager2 in a frame and adds wrap-around jumps and timed page turns. The array passed
 * to setData only supplies a size, and that size decides both whether the pager jumps and whether
 * the timer turns the page. The adapter given to setAdapter provides the pages themselves. The
 * turn runnable reschedules itself, so auto scroll keeps running until pauseAutoScroll or release
 * removes it.
 */
package com.fenvaro.cast.screenmirroring.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Pages that go round: the data's first and last pages are copies of the last and first real ones,
 * and settling on a copy jumps to the page it copies. It turns the page by itself every loop delay
 * while auto scroll runs.
 */
class LoopViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    private var data = IntArray(0)
    private var loopDelay = 3000L
    /**
     * Advances only when there are at least two entries, but always reschedules, so the timer
     * keeps ticking even with one page.
     */
    private val turn = object : Runnable {
        override fun run() {
            if (data.size > 1) pager.currentItem = pager.currentItem + 1
            postDelayed(this, loopDelay)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Waits until scrolling settles so the slide finishes before the jump. Fewer than
                // three entries cannot hold both copies and a real page.
                if (state != ViewPager2.SCROLL_STATE_IDLE || data.size < 3) return
                // Example: when data.size is 5, settling on page 0 jumps to page 3 and settling on
                // page 4 jumps to page 1, both without animation.
                when (pager.currentItem) {
                    0 -> pager.setCurrentItem(data.size - 2, false)
                    data.size - 1 -> pager.setCurrentItem(1, false)
                }
            }
        })
    }

    fun setData(data: IntArray) {
        this.data = data
    }

    /** [fragments] are the adapter's pages, one for each entry of the data. */
    fun setAdapter(adapter: RecyclerView.Adapter<*>, fragments: List<Fragment>) {
        pager.adapter = adapter
    }

    fun setLoopDelayTime(millis: Long) {
        loopDelay = millis
    }

    fun startAutoScroll() {
        // Removing the runnable first means that calling this twice still leaves only one pending
        // turn.
        removeCallbacks(turn)
        postDelayed(turn, loopDelay)
    }

    fun pauseAutoScroll() = removeCallbacks(turn)

    /** Shows the first real page. */
    fun scrollToStartItem() = pager.setCurrentItem(if (data.size > 2) 1 else 0, false)

    fun release() {
        pauseAutoScroll()
        pager.adapter = null
    }
}
