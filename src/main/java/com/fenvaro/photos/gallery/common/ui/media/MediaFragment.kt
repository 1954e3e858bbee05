/*
 * Base grid fragment for the media screens. onViewCreated runs initViews, builds MediaListAdapter
 * with the shared click listener and a 4-column grid whose headers span the full row, then calls
 * observeData and loadData, which subclasses fill in. Selection lives in selectedItemList and
 * selectedIndexes and changes only through selectItemAt, which also redraws the row, calls
 * onSelectChanged and posts SelectSizeChangeEvent. setSelectMode switches select mode, clears the
 * selection when leaving it, shows or hides the bottom bar and posts SelectModeEvent. Picker mode
 * is read from the adapter and turns every tap into a selection.
 */
package com.fenvaro.photos.gallery.common.ui.media

import adapter.BaseMediaAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.viewmodel.MediaViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import event.EventHub
import event.SelectModeEvent
import event.SelectSizeChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * The media grid of the CGallery screens: a title and subtitle, the grid and an empty view. A tap
 * opens the detail screen, a long press starts selecting; a picker grid selects with every tap
 * (up to getMaxSelectCount). Subclasses load the data (loadData) and show it (observeData).
 */
abstract class MediaFragment<T> : Fragment(), View.OnClickListener {

    /**
     * Set in initViews; reading it before onViewCreated throws.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var mediaAdapter: MediaListAdapter
    lateinit var emptyLayout: View
    lateinit var titleView: TextView
    /**
     * Nullable because a layout may lack the subtitle; in that case subTitle reads null and writes
     * are ignored.
     */
    private var subTitleView: TextView? = null

    val viewModel by activityViewModels<MediaViewModel>()
    val selectedItemList = mutableListOf<MediaItem>()
    /**
     * Holds adapter positions alongside selectedItemList, but not in matching order.
     */
    val selectedIndexes = mutableListOf<Int>()
    private var selectMode = false

    val adapter: MediaListAdapter
        get() = mediaAdapter
    val emptyView: View
        get() = emptyLayout
    val selectedItems: MutableList<MediaItem>
        /**
         * The getter goes through getSelectedItems, so a subclass override changes what this
         * property returns.
         */
        @JvmName("selectedItemList") get() = getSelectedItems()

    fun mediaAdapter() = mediaAdapter

    fun emptyView() = emptyLayout

    fun mediaViewModel() = viewModel

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var subTitle: CharSequence?
        get() = subTitleView?.text
        set(value) {
            subTitleView?.text = value
        }

    fun setTitleText(text: CharSequence) {
        title = text
    }

    fun setAlbumTips(tips: CharSequence) {
        subTitle = tips
    }

    open fun getLayoutResId() = R.layout.fragment_cgallery_media

    open fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.media_list)
        emptyLayout = view.findViewById(R.id.no_photos_layout)
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.tv_subtitle)
    }

    open fun observeData() {
        observeMediaItems()
        observeMediaList()
    }

    open fun observeMediaItems() {}

    open fun observeMediaList() {}

    /**
     * By default this only calls handleAlbumAction; deleteSelectedItems calls it again once a
     * delete finishes.
     */
    open fun loadData() = handleAlbumAction()

    open fun handleAlbumAction() {}

    open fun isSimpleAlbum() = false

    open fun isSortEnabled() = false

    open fun isShowBottomBar() = false

    open fun isDeleteEnabled() = false

    open fun resetSelection() {}

    open fun sortMediaItems(mediaItem: MediaItem?) {}

    /** The index in the media list of an adapter position. */
    open fun getPositionOffset(itemPosition: Int) = itemPosition

    open fun onDataCleared() {}

    open fun isFastScrollEnabled() = true

    open fun isDragEnabled() = true

    open fun isSelectionEnabled() = true

    open fun isGridLayout() = true

    open fun getMaxSelectCount(): Int? = null

    open fun getSelectedItems(): MutableList<MediaItem> = selectedItemList

    open fun isMultiSelectMode() = true

    open fun isSelectAllEnabled() = true

    open fun isHeaderEnabled() = true

    open fun onSelectChanged(mediaItem: MediaItem, selected: Boolean) {}

    open fun hideBottomBar() {}

    open fun showBottomBar() {}

    override fun onClick(view: View?) {}

    /** Marks or unmarks the item at index; notify redraws it. */
    fun selectItemAt(index: Int, selected: Boolean, notify: Boolean = true) {
        // Positions that are not media, such as headers, return here without a redraw, callback or
        // event.
        val item = mediaAdapter.getItem(index) as? MediaItem ?: return
        if (selected) {
            // The contains checks keep both lists free of duplicates, so selecting the same item
            // twice has no further effect.
            if (!selectedItemList.contains(item)) selectedItemList.add(item)
            if (!selectedIndexes.contains(index)) selectedIndexes.add(index)
        } else {
            selectedItemList.remove(item)
            selectedIndexes.remove(index)
        }
        if (notify) mediaAdapter.notifyItemChanged(index)
        onSelectChanged(item, selected)
        // The event carries the count and whether every media row is selected, so 12 of 12 gives
        // true; headers are left out of the total.
        EventBus.getDefault().post(SelectSizeChangeEvent(selectedItemList.size, selectedItemList.size == mediaCount()))
    }

    fun selectAll() {
        // Per-row redraws are suppressed and one full redraw is done at the end, although a size
        // event is still posted for each row.
        mediaAdapter.data.forEachIndexed { index, _ -> selectItemAt(index, true, false) }
        mediaAdapter.notifyDataSetChanged()
    }

    fun unselectAll() {
        // Iterates over a copy because selectItemAt removes entries from selectedItemList.
        selectedItemList.toList().forEach { item ->
            selectItemAt(mediaAdapter.data.indexOf(item), false, false)
        }
        mediaAdapter.notifyDataSetChanged()
    }

    fun isSelectMode() = selectMode

    fun cancelSelect() = setSelectMode(false)

    private fun setSelectMode(on: Boolean) {
        if (!on) {
            // Leaving select mode drops the selection without calling onSelectChanged or posting
            // size events.
            selectedItemList.clear()
            selectedIndexes.clear()
        }
        selectMode = on
        if (on) showBottomBar() else hideBottomBar()
        mediaAdapter.notifyDataSetChanged()
        EventBus.getDefault().post(SelectModeEvent(on))
    }

    /** Deletes the selected items for good and loads the list again. */
    fun deleteSelectedItems() {
        // Passes a copy, so clearing the selection in the callback does not change the list being
        // deleted.
        viewModel.deleteItems(selectedItemList.toList()) {
            cancelSelect()
            loadData()
        }
    }

    private fun mediaCount() = mediaAdapter.data.count { it is MediaItem }

    private val pickerMode: Boolean
        get() = mediaAdapter.pickerMode

    private val listener = object : BaseMediaAdapter.Listener {
        override fun onItemClick(view: View, position: Int) {
            val item = mediaAdapter.getItem(position) as? MediaItem ?: return
            if (pickerMode || selectMode) {
                val selected = !selectedItemList.contains(item)
                val max = getMaxSelectCount()
                // In single-select mode, selecting a new item first unselects all the others, so
                // at most one stays selected.
                if (selected && !isMultiSelectMode()) selectedItemList.toList().forEach {
                    selectItemAt(mediaAdapter.data.indexOf(it), false)
                }
                // At the cap a new selection is ignored while deselecting still works: with max 9
                // and 9 already selected, tapping a tenth does nothing.
                if (selected && max != null && isMultiSelectMode() && selectedItemList.size >= max) return
                selectItemAt(position, selected)
            } else {
                openDetail(item)
            }
        }

        override fun onItemLongClick(view: View, position: Int) {
            // A long press in picker mode does nothing, since plain taps already select there.
            if (!isSelectionEnabled() || pickerMode) return
            // Select mode is switched on first, so the bottom bar shows before the first item is
            // marked.
            if (!selectMode) setSelectMode(true)
            selectItemAt(position, true)
        }

        override fun isSelectMode() = pickerMode || selectMode

        override fun isSelected(item: MediaItem) = selectedItemList.contains(item)
    }

    private fun openDetail(item: MediaItem) {
        val media = mediaAdapter.data.filterIsInstance<MediaItem>()
        // The index is counted among media rows only, so headers do not shift it, and it is set
        // before the list.
        EventHub.photoDetailIndex.value = media.indexOf(item)
        EventHub.photoDetailList.value = media
        val context = context ?: return
        // The "args-items" extra makes GalleryDetailActivity skip its own loading and use the list
        // published just above.
        startActivity(Intent(context, GalleryDetailActivity::class.java).putExtra("args-items", item).setData(item.uri))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        val same = object : DiffUtil.ItemCallback<TimeLineChildItem>() {
            // Both checks use equals, so an item whose contents changed is treated as a removal
            // plus an insertion.
            override fun areItemsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) = oldItem == newItem
        }
        mediaAdapter = MediaListAdapter(layoutInflater, same, listener)
        recyclerView.adapter = mediaAdapter
        recyclerView.layoutManager = if (isGridLayout()) {
            GridLayoutManager(view.context, 4).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Headers fill all 4 columns, while each media item takes one cell.
                    override fun getSpanSize(position: Int) = if (mediaAdapter.isHeader(position)) 4 else 1
                }
            }
        } else LinearLayoutManager(view.context)
        // Observers are attached before loadData so that results posted during loading are
        // handled.
        observeData()
        loadData()
    }
}
