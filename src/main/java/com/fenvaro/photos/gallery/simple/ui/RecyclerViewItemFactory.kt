/*
 * Prefetches RecyclerView item holders ahead of the scroll direction so they can be handed out
 * without inflating on demand. On each scroll, and on the first obtainViewHolder call,
 * updatePrefetchWindow compares the visible range with the last one seen. prefetchRange then walks
 * positions not yet covered. Each prefetch inflates on a background dispatcher and creates the
 * holder on the main thread. The holder is put in a per-view-type pool that obtainViewHolder
 * drains before falling back to normal creation.
 */
package com.fenvaro.photos.gallery.simple.ui

import android.content.Context
import android.util.SparseArray
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * prefetchDistance is both how many positions ahead are prefetched and the capacity of each view
 * type's pool.
 */
class RecyclerViewItemFactory(
    context: Context,
    private val viewHolderProvider: ViewHolderProvider,
    private val prefetchDistance: Int,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.OnScrollListener() {

    interface ViewHolderProvider {

        /**
         * The result is used as a layout resource id by prefetchViewHolder. A value of zero or
         * below disables prefetching for that type.
         */
        fun getCachedCount(viewType: Int): Int

        fun getItemViewType(position: Int): Int

        /**
         * Returning null leaves the inflated view unpooled.
         */
        fun createViewHolderFromView(view: View, viewType: Int): RecyclerView.ViewHolder?

        fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    }

    /**
     * A stack kept in indices 0 until size. acquire takes the most recently released holder.
     */
    inner class ViewHolderPool<T : Any>(private val maxSize: Int) : Pools.Pool<T> {
        private val pool = SparseArray<T>(maxSize)
        private var size = 0

        override fun acquire(): T? {
            if (size > 0) {
                val index = size - 1
                val viewHolder = pool.get(index)
                pool.remove(index)
                size--
                return viewHolder
            } else {
                return null
            }
        }

        override fun release(instance: T): Boolean {
            // Releasing an instance already in the pool throws. The check scans all stored values.
            if (pool.indexOfValue(instance) >= 0) {
                throw IllegalStateException("Already in the pool!")
            }

            if (size < maxSize) {
                pool.put(size, instance)
                size++
                return true
            }

            // A full pool refuses the instance, and callers here discard it.
            return false
        }

        fun getSize(): Int {
            return size
        }

        fun isFull(): Boolean {
            return size >= maxSize
        }
    }

    companion object {
        const val TAG = "RecyclerViewItemFactory"
    }

    /**
     * Starting at -1 makes the first update with a visible item at 0 or later count as a forward
     * scroll.
     */
    private var firstVisiblePosition = -1
    private var visibleItemCount = -1
    private var lastItemCount = 0
    /**
     * The last prefetched range, as the half-open interval [prefetchedStart, prefetchedEnd).
     */
    private var prefetchedStart = 0
    private var prefetchedEnd = 0
    private val inflater = LayoutInflater.from(context)

    private val viewHolderPools: MutableMap<Int, ViewHolderPool<RecyclerView.ViewHolder>> =
        mutableMapOf()

    private fun prefetchViewHolder(position: Int) {
        val viewType: Int = viewHolderProvider.getItemViewType(position)
        // No work is done once this type's pool already holds prefetchDistance holders.
        viewHolderPools[viewType]?.let {
            if (it.isFull()) {
                return
            }
        }

        val layoutId: Int = viewHolderProvider.getCachedCount(viewType)
        if (layoutId <= 0) {
            return
        }

        // Inflate off the main thread, then create and pool the holder on the main thread
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // A null parent inflates without parent layout params. The inflation runs on the
                // Default dispatcher.
                val view: View = inflater.inflate(layoutId, null)
                withContext(Dispatchers.Main) {
                    val viewHolder: RecyclerView.ViewHolder? =
                        viewHolderProvider.createViewHolderFromView(view, viewType)
                    if (viewHolder != null) {
                        // The pool is created lazily here on the main thread, so the map is only
                        // changed on the main thread.
                        if (viewHolderPools[viewType] == null) {
                            viewHolderPools[viewType] = ViewHolderPool(prefetchDistance)
                        }

                        viewHolderPools[viewType]?.release(viewHolder)
                    }
                }
            } catch (e: InflateException) {
                // the holder is created on demand instead
            }
        }
    }

    private var isFirstBind = true

    /**
     * On the first call this also seeds the prefetch window from the current layout.
     */
    fun obtainViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (isFirstBind) {
            isFirstBind = false
            if (parent is RecyclerView) {
                updatePrefetchWindow(parent)
            }
        }

        viewHolderPools[viewType]?.let {
            // When the pool is empty, the provider creates the holder normally.
            return it.acquire() ?: viewHolderProvider.createViewHolder(parent, viewType)
        } ?: kotlin.run {
            return viewHolderProvider.createViewHolder(parent, viewType)
        }
    }

    private fun prefetchRange(from: Int, to: Int) {
        val resolvedTo: Int
        val resolvedFrom: Int
        // Forward scrolling starts at the later of prefetchedEnd and from, which skips covered
        // positions. For example, prefetchedEnd 20, from 15 and to 25 prefetch positions 20 to 24.
        if (from < to) {
            resolvedFrom = Math.max(prefetchedEnd, from)
            resolvedTo = to
        } else {
            resolvedFrom = to
            resolvedTo = Math.min(prefetchedStart, from)
        }

        // Both ends are clamped to the item count seen at the last change.
        val min = Math.min(lastItemCount, resolvedTo)
        val start = Math.min(lastItemCount, Math.max(0, resolvedFrom))

        if (from < to) {
            for (position in start until min) {
                prefetchViewHolder(position)
            }
        } else {
            // Backward scrolling walks downward, nearest first. For example, from 10, to 0 and
            // prefetchedStart 12 visit positions 9 down to 0.
            val last = min - 1
            if (start <= last) {
                var position = last
                while (true) {
                    prefetchViewHolder(position)
                    if (position == start) {
                        break
                    }
                    position--
                }
            }
        }

        // The window is recorded even when no position was prefetched.
        prefetchedStart = start
        prefetchedEnd = min
    }

    private fun prefetch(fromPosition: Int, forward: Boolean) {
        val toPosition = if (forward) {
            fromPosition + prefetchDistance
        } else {
            fromPosition - prefetchDistance
        }

        prefetchRange(fromPosition, toPosition)
    }

    private fun updatePrefetchWindow(recyclerView: RecyclerView) {
        // This requires a LinearLayoutManager; the cast throws for any other layout manager.
        val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        // This is the distance between the first and last visible positions, so first 10 and last
        // 17 give 7.
        val first = Math.abs(firstPosition - layoutManager.findLastVisibleItemPosition())
        val itemCount: Int = recyclerView.adapter!!.getItemCount()
        val previousFirst = firstVisiblePosition

        // Nothing happens when the first position, visible span and item count are all unchanged.
        if (!(firstPosition == firstVisiblePosition && first == visibleItemCount && itemCount == lastItemCount)) {
            lastItemCount = itemCount
            if (firstPosition > previousFirst) {
                // Forward prefetching starts at the last visible position.
                prefetch(firstPosition + first, true)
            } else if (firstPosition < previousFirst) {
                prefetch(firstPosition, false)
            }

            firstVisiblePosition = firstPosition
            visibleItemCount = first
        }
    }

    /**
     * Runs on every scroll event the RecyclerView reports to this listener.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updatePrefetchWindow(recyclerView)
    }
}
