/*
 * Builds a column grid of timeline entries. Headers span the whole row, media cells take one
 * column each, and pinch gestures change the column count between 2 and 6. Selection lives in
 * selectedItems: taps and long presses reach it through mediaItemListener, and every change is
 * reported through notifySelectionChanged. Select mode itself is decided by the subclass's
 * isSelectMode, while this class only posts the events. onCreateView builds the adapter and
 * layout, then onViewCreated calls onViewInitialized, setupViews and refreshData in that order,
 * and onDestroyView calls releaseResources.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import adapter.BaseMediaAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import event.SelectModeEvent
import event.SelectSizeChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * A grid of media with a select mode: a tap opens the item, a long press starts selecting, and
 * while selecting a tap marks or unmarks an item. Subclasses bring the data (refreshData,
 * setupViews) and what a tap opens.
 */
abstract class BaseMediaFragment : Fragment() {

    /** A parent that shows a back-to-top button for the grid. */
    interface OnMediaFragmentListener {
        val isBackTopOverridden: Boolean
        fun setBackTopShown(shown: Boolean)
    }

    /** Pinching the grid in or out takes a column away or adds one. */
    class ScaleListener(private val fragment: BaseMediaFragment) : ScaleRecyclerView.OnScaleListener {
        override fun onZoomIn() = fragment.changeColumnCount(-1)
        override fun onZoomOut() = fragment.changeColumnCount(1)
    }

    lateinit var adapter: BaseMediaAdapter
    lateinit var recyclerView: ScaleRecyclerView
    private var noPhotosView: View? = null
    private lateinit var layoutManager: GridLayoutManager

    val selectedItems = mutableListOf<MediaItem>()
    val mediaList: MutableList<MediaItem>
        get() = selectedItems
    var inDetail = false
    var viewMode = 0
    var mediaSortType = 0
    var mediaSortOrder = 0

    /** First item and size of the page a load asks for: the whole list. */
    var justTime = 0
    var scrollStep = Int.MAX_VALUE

    /**
     * Media entries match by mediaId, and other entries such as headers match by class and
     * dateText. A media item's contents count as unchanged only while its favourite flag and path
     * stay the same, so a new path rebinds its cell.
     */
    val diffCallback = object : DiffUtil.ItemCallback<TimeLineChildItem>() {
        override fun areItemsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) =
            if (oldItem is MediaItem && newItem is MediaItem) oldItem.mediaId == newItem.mediaId
            else oldItem.javaClass == newItem.javaClass && oldItem.dateText == newItem.dateText

        override fun areContentsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) =
            areItemsTheSame(oldItem, newItem) && (oldItem !is MediaItem || newItem !is MediaItem ||
                oldItem.isFavorite == newItem.isFavorite && oldItem.path == newItem.path)
    }

    val mediaItemListener = object : BaseMediaAdapter.Listener {
        override fun onItemClick(view: View, position: Int) {
            val item = adapter.getItem(position) as? MediaItem ?: return
            if (isSelectMode()) {
                // In select mode a tap only marks or unmarks. Opening the item happens only when
                // select mode is off and isClickEnabled allows it.
                toggleSelection(item, position)
            } else if (isClickEnabled()) {
                this@BaseMediaFragment.onItemClick(view, position)
            }
        }

        override fun onItemLongClick(view: View, position: Int) {
            val item = adapter.getItem(position) as? MediaItem ?: return
            if (!isSelectMode()) {
                // Entering select mode posts the event first and then redraws every cell. The
                // long-pressed item is marked afterwards, and a long press on an item that is
                // already marked leaves it marked.
                postSelectModeEvent(true)
                adapter.notifyDataSetChanged()
            }
            if (!selectedItems.contains(item)) toggleSelection(item, position)
        }

        override fun isSelectMode() = this@BaseMediaFragment.isSelectMode()

        override fun isSelected(item: MediaItem) = selectedItems.contains(item)
    }

    open fun getLayoutResId(): Int = R.layout.fragment_media

    /** 0 a plain grid; other values are kept for subclasses that page their data. */
    open fun getInitialViewMode(): Int = 0

    open fun getDefaultColumnCount(): Int = 4

    open fun createScaleListener(): ScaleRecyclerView.OnScaleListener? = ScaleListener(this)

    open fun createAdapter(): BaseMediaAdapter =
        adapters.MediaAdapter(layoutInflater, diffCallback, mediaItemListener)

    open fun isClickEnabled() = true

    open fun isSelectMode() = false

    open fun shouldShowTimeLineBar() = false

    open fun shouldShowPreview() = false

    /** Whether select mode and count changes go out as events for the host's top bar. */
    open fun shouldPostEvents() = true

    open fun setupViews() {}

    abstract fun refreshData()

    open fun releaseResources() {}

    open fun onViewInitialized(view: View) {}

    open fun onRestoreCustomState(savedInstanceState: Bundle) {}

    open fun updateSelectedResult(clickItem: MediaItem?) {}

    open fun saveSelectionPosition(position: Int) {}

    open fun onItemClick(view: View, position: Int) {}

    /**
     * Compares counts only, so 12 selected out of 12 media cells is all selected. Headers are not
     * counted, and an empty grid with nothing selected also counts as all selected.
     */
    open fun isAllSelected(): Boolean = selectedItems.size == mediaCount()

    private fun mediaCount() = adapter.data.count { it is MediaItem }

    open fun notifySelectionChanged() {
        if (shouldPostEvents()) {
            EventBus.getDefault().post(SelectSizeChangeEvent(selectedItems.size, isAllSelected()))
        }
    }

    open fun postSelectModeEvent(selectMode: Boolean) {
        if (shouldPostEvents()) EventBus.getDefault().post(SelectModeEvent(selectMode))
    }

    fun toggleSelection(item: MediaItem, position: Int) {
        // remove returns false when the item was not selected, and the item is then added, so one
        // call always flips the item's state.
        if (!selectedItems.remove(item)) selectedItems.add(item)
        adapter.notifyItemChanged(position)
        notifySelectionChanged()
    }

    /** Selects every media item of the grid. */
    fun reloadAllMediaItems() {
        selectedItems.clear()
        // Only MediaItem entries are taken, so header rows never enter the selection.
        adapter.data.forEach { if (it is MediaItem) selectedItems.add(it) }
        adapter.notifyDataSetChanged()
        notifySelectionChanged()
    }

    /** Clears the selection and stays in select mode. */
    fun resetSelection() {
        selectedItems.clear()
        adapter.notifyDataSetChanged()
        notifySelectionChanged()
    }

    /** Leaves select mode. */
    fun scheduleClear() {
        selectedItems.clear()
        // The select-mode event with false is posted only while the subclass reports select mode
        // on.
        if (isSelectMode()) postSelectModeEvent(false)
        adapter.notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun setNoPhotosVisible(visible: Boolean) {
        noPhotosView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun changeColumnCount(delta: Int) {
        // The new span count is clamped to 2..6. For example, zooming out from 6 columns (+1)
        // stays at 6. The layout manager is changed only when the count really differs.
        val count = (layoutManager.spanCount + delta).coerceIn(MIN_COLUMNS, MAX_COLUMNS)
        if (count != layoutManager.spanCount) layoutManager.spanCount = count
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewMode is set from getInitialViewMode before saved state is handed to
        // onRestoreCustomState, so a restore can override it.
        viewMode = getInitialViewMode()
        savedInstanceState?.let { onRestoreCustomState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)
        recyclerView = view.findViewById(R.id.media_list)
        noPhotosView = view.findViewById(R.id.no_photos_layout)
        adapter = createAdapter()
        layoutManager = GridLayoutManager(view.context, getDefaultColumnCount())
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Headers take spanCount columns, read at layout time, so they still span a full row
            // after a pinch changes the count.
            override fun getSpanSize(position: Int) = if (adapter.isHeader(position)) layoutManager.spanCount else 1
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.onScaleListener = createScaleListener()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewInitialized(view)
        setupViews()
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    companion object {
        const val MIN_COLUMNS = 2
        const val MAX_COLUMNS = 6
    }
}
