/*
 * ViewPager2's first child is its inner RecyclerView; if it is not, the as? cast gives null and
 * nothing changes.
 */
package pager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Drops the overscroll glow of a ViewPager2's inner list. */
object ViewPagerHelper {
    @JvmStatic
    fun setup(viewPager: ViewPager2) {
        (viewPager.getChildAt(0) as? RecyclerView)?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }
}
