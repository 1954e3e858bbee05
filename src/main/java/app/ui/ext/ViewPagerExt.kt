/*
 * Reads two private fields by reflection to find the pager's inner RecyclerView and triple an Int
 * field on it.
 */
package app.ui.ext

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.reduceDragSensitivity() {
    // Private fields are looked up by their obfuscated names
    val recyclerView = ViewPager2::class.java.getDeclaredField("j").run {
        isAccessible = true
        get(this@reduceDragSensitivity) as RecyclerView
    }

    RecyclerView::class.java.getDeclaredField("H1").run {
        isAccessible = true
        // Each call multiplies the current value, so a value of 8 becomes 24, and a second call
        // makes it 72. If either field name is absent, getDeclaredField throws
        // NoSuchFieldException.
        val touchSlop = get(recyclerView) as Int
        set(recyclerView, touchSlop * 3)
    }
}
