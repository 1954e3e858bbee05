/*
 * Watches scroll events of a list laid out by a LinearLayoutManager (other layout managers are
 * ignored) and turns them into a top-of-list flag and page requests.
 */
package com.quavitia.tools.filemanager.two.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page ([loadMore]) when a list is scrolled down to its last item, and tells
 * [onScrolled] whether the list is scrolled away from its top (true) or back at it (false).
 */
class RecyclerScrollListener(
    private val loadMore: () -> Unit,
    private val onScrolled: (Boolean) -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // A first visible position above 0 means the top item is off screen.
        onScrolled(manager.findFirstVisibleItemPosition() > 0)
        // Only downward scrolls count, and every such event at the end calls loadMore again; with
        // itemCount 20, a last visible position of 19 qualifies.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
            loadMore()
        }
    }
}
