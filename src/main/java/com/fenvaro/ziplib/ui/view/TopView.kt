/*
 * Shows a pinned header above a RecyclerView: a copy of the expandable item that the topmost
 * visible row belongs to, drawn by that item's provider. setData flattens the tree into
 * depth-first ids, remembers which ids are expandable items, and starts a loop that keeps
 * rebinding the current header. attachScrollListener must also be called; on each scroll it maps
 * the first visible row's Int tag to the nearest preceding expandable id, and it pushes the header
 * up when the next header row reaches it. showItem keeps one provider and one view holder per item
 * type and swaps the attached child view only when the type changes.
 */
package com.fenvaro.ziplib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import categories.CategoryTypeProvider
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.fragment.FragmentCallbacks
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import items.ExpandableItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import providers.CategoryTitleProvider
import providers.ExpandTitleProvider
import providers.RecordUserInfoProvider
import tree.TreeItem
import java.util.ArrayList

class TopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Provider whose holder view is attached now; showItem compares against it to decide whether
     * the child view must be swapped.
     */
    private var currentProvider: BaseItemProvider<TreeItem>? = null

    /**
     * Routes selection changes from the providers to notifyAction, which stays null until
     * attachScrollListener runs.
     */
    private val clickListener: FragmentCallbacks = object : FragmentCallbacks {
        override fun onSelectChanged(toEnd: Boolean, selectIconView: SelectIconView?, data: Any?) {
            notifyAction?.run()
        }
    }
    private var notifyAction: Runnable? = null
    private var expandAction: ((ExpandableItem) -> Unit)? = null
    /**
     * Keyed by item type; an item whose type has no entry here makes showItem return null and show
     * nothing new.
     */
    private val mItemProviders by lazy {
        SparseArray<BaseItemProvider<TreeItem>>().apply {
            put(0, ExpandTitleProvider(clickListener))
            put(1, RecordUserInfoProvider(clickListener))
            put(8, CategoryTypeProvider(clickListener))
            put(9, CategoryTitleProvider(clickListener))
        }
    }
    private var currentItem: ExpandableItem? = null

    /**
     * Both caches are keyed by item type, so all items of one type share a single holder that is
     * rebound for each item.
     */
    private val providerCache: SparseArray<BaseItemProvider<TreeItem>> =
        SparseArray()
    private val holderCache: SparseArray<BaseViewHolder> =
        SparseArray()

    var job: Job? = null
    /**
     * Clicks on these views expand or collapse the header item instead of going to the provider's
     * onChildClick.
     */
    private val expandIds = listOf(
        R.id.cl_expand_title_sm,
        R.id.cl_record_user_info_,
        R.id.cl_category_type_sm_
    )

    private var lastUpdateTime = System.currentTimeMillis()

    /**
     * Number of fast refresh ticks left; onItemClick adds 10 after an expand click.
     */
    var update = 10

    /**
     * Cancels any earlier loop so that only one runs. Each tick rebinds, then waits 64 ms, plus
     * 200 ms more once update reaches 0. With the initial 10, the first ten ticks are 64 ms apart
     * and later ones are 264 ms apart. launchWhenResumed pauses the loop while the lifecycle is
     * below resumed.
     */
    private fun startUpdates(scope: LifecycleCoroutineScope) {
        job?.cancel()
        job = scope.launchWhenResumed {
            while (true) {
                if (!isActive) return@launchWhenResumed
                bindCurrent()
                delay(64)
                if (update > 0) {
                    update--
                } else {
                    delay(200)
                }
            }
        }
    }

    /**
     * The first item is shown only if it is an ExpandableItem. The index is rebuilt from id 0 on
     * every call.
     */
    fun setData(list: Collection<TreeItem>, scope: LifecycleCoroutineScope) {
        startUpdates(scope)
        itemPositions.clear()
        itemsByPosition.clear()
        list.firstOrNull()?.let {
            if (it is ExpandableItem) {
                showItem(it)
                bindCurrent()
            }
        }
        indexItems(list, 0)
    }

    private val mmDelegate: Float by lazy { getDefaultPadding() }
    val mm: Float get() = mmDelegate

    private val itemsByPosition = SparseArray<TreeItem>()
    private val itemPositions = ArrayList<Int>()

    /**
     * Gives each node, collapsed or not, the next id in depth-first order and returns the next
     * free id. For [A(children x, y), B], where A and B are expandable, the ids are A=0, x=1, y=2,
     * B=3, and itemPositions becomes [0, 3].
     */
    private fun indexItems(items: Collection<TreeItem>, startId: Int): Int {
        var id = startId
        items.forEach {
            if (it is ExpandableItem) {
                itemPositions.add(id)
                itemsByPosition.put(id, it)
            }
            id++
            if (it.children != null) {
                id = indexItems(it.children!!, id)
            }
        }
        return id
    }

    fun attachScrollListener(
        notify: Runnable,
        expandAction: (ExpandableItem) -> Unit,
        rv: RecyclerView
    ) {
        this.notifyAction = notify
        this.expandAction = expandAction
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                findChild(rv, 0)?.let { layout ->

                    layout.tag?.let { spacingId ->
                        if (spacingId is Int) {
                            debugLog(bold("Processing scroll $spacingId"))
                            // Picks the closest expandable id at or before the row's tag. With
                            // positions [0, 3] and tag 2, the result is 0; a tag below every
                            // position stops the handler.
                            val position = itemPositions.lastOrNull { it <= (spacingId) } ?: return
                            debugLog(bold("At position $position"))
                            val item = itemsByPosition[position]
                            if (item is ExpandableItem) {
                                showItem(item)
                            }
                        }
                    }

                }

                findChild(rv, 1)?.let { layout ->
                    if (layout.tag is Int) {
                        debugLog(bold("Processing scroll"))
                        // Slides the header up by how far the next header row overlaps it. With a
                        // header 100 px tall and that row's top at 60, translationY is -40.
                        // Otherwise the header is reset to 0.
                        translationY =
                            if (itemPositions.contains(layout.tag as Int) &&
                                layout.top < measuredHeight
                            ) {
                                0.0f + (layout.top - measuredHeight)
                            } else {
                                0f
                            }
                    }
                }

            }

            // Walks the children with a probe y that starts at 0. It counts a child when y falls
            // inside that child's span, then moves y to the child's bottom plus mm. For example,
            // with mm at 4 px, a row spanning -20..80 is match 0, and a row starting at 84 is
            // match 1.
            private fun findChild(rv: RecyclerView, position: Int): View? {
                var favCount = 0
                var y = 0f
                for (i in 0 until rv.childCount) {
                    rv.getChildAt(i).let { child ->
                        if (y in (child.top + rv.translationY)..(child.bottom + rv.translationY)) {
                            if (favCount == position) {
                                return child
                            }
                            favCount++
                            y = child.bottom + rv.translationY + mm
                        }
                    }
                }
                return null
            }
        })
    }

    // Logging is disabled.
    private fun debugLog(msg: String) {}

    /**
     * Returns the cached view without rebinding when the same item is shown again.
     */
    fun showItem(newN: ExpandableItem): View? {
        if (currentItem == newN) {
            return holderCache[newN.itemType]?.itemView
        }
        currentItem = newN


        var provider = providerCache[newN.itemType]
        if (provider == null) {
            val newProvider = mItemProviders[newN.itemType] ?: return null
            val newHolder = newProvider.onCreateViewHolder(this, newN.itemType)
            holderCache.put(newN.itemType, newHolder)
            removeAllViews()
            addView(newHolder.itemView)
            // Makes every provider child-click view clickable and sends its clicks to onItemClick,
            // using the item that is current at click time.
            newProvider.getChildClickViewIds().forEach { p ->
                newHolder.itemView.findViewById<View>(p)?.let {
                    if (!it.isClickable) {
                        it.isClickable = true
                    }
                    it.setOnClickListener { view ->
                        onItemClick(view)
                    }
                }
            }
            providerCache.put(newN.itemType, newProvider)
            currentProvider = newProvider
            invalidate()
            provider = newProvider
        }
        debugLog(bold("Changing provider ${provider.toString()} -> ${currentProvider.toString()}"))
        // A type seen before reuses its cached holder, and its view replaces the attached one.
        if (provider != currentProvider) {
            currentProvider = provider
            val holder = holderCache[provider.itemViewType] ?: return null
            removeAllViews()
            addView(holder.itemView)
            invalidate()
        }
        return bindCurrent()
    }

    /**
     * Does nothing unless a current item and its cached holder and provider exist.
     */
    private fun onItemClick(view: View) {
        val newN = currentItem ?: return
        val newHolder = holderCache[newN.itemType] ?: return
        val newProvider = providerCache[newN.itemType] ?: return

        if (view.id in expandIds) {
            expandAction?.invoke(newN)
            update += 10
            bindCurrent()
        } else {
            newProvider.onChildClick(newHolder, view, newN, 0)
            bindCurrent()
        }
    }

    /**
     * Rebinds the shared holder for the current item's type. It returns null if no item is current
     * or nothing is cached for its type.
     */
    fun bindCurrent(): View? {
        val item = currentItem ?: return null
        val holder = holderCache[item.itemType] ?: return null
        val provider = providerCache[item.itemType] ?: return null
        debugLog("Binding: ${bold("${item.label}")} $holder")
        provider.convert(holder, item)
        return holder.itemView
    }

    private fun bold(str: String) = "<b>$str</b>"

    companion object {
        /**
         * Both values convert 4 dp to pixels; the lazy mm uses getDefaultPadding.
         */
        fun getDefaultPadding(): Float = DeviceHelper.dpToPx(4f)

        fun getDefaultSpacing(): Float = DeviceHelper.dpToPx(4f)
    }
}
