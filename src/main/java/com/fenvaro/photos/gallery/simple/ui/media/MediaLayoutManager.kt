/*
 * Grid layout manager for media lists that can turn off vertical scrolling at runtime and that
 * logs exceptions thrown while laying out children.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    /**
     * Checked on every scroll query; false stops vertical scrolling until it is set back to true.
     */
    private var scrollEnabled = true
    /**
     * With auto-measure off, RecyclerView measures through the layout manager's onMeasure instead
     * of measuring by laying out children.
     */
    override fun isAutoMeasureEnabled(): Boolean = false

    override fun canScrollVertically(): Boolean {
        if (!scrollEnabled) {
            return false
        }
        return super.canScrollVertically()
    }

    fun isScrollEnabled(): Boolean = scrollEnabled

    fun setScrollEnabled(flag: Boolean) {
        this.scrollEnabled = flag
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Layout exceptions are logged instead of crashing the list
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
