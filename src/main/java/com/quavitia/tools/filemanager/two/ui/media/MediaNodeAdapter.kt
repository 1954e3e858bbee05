package com.quavitia.tools.filemanager.two.ui.media

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.filemanager.binding.LayoutMusicBottomBinding
import app.filemanager.binding.MediaFragmentBinding
import app.convert.MediaItem2
import app.cursor.isAudio
import app.media.files.ExpandMediaProvider
import app.media.files.FavoriteMediaAdapter
import app.media.files.JunkFileItem
import app.media.files.LargeFileItem
import app.media.files.MediaItemProvider
import app.media.files.NODE_EXPAND_
import app.media.files.NODE_GRID_
import app.media.files.mediaItem
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.quavitia.tools.filemanager.two.room.RecentHelper
import com.quavitia.tools.filemanager.two.ui.other.OtherHelper

/**
 * The category lists: groups (view type 10) of files shown as lines (11) or grid cells (12), as
 * [itemType] says. A tap on the select icon, or on a row while selecting, toggles it; a group's icon
 * toggles all its files. [selectModeChange] hears each change of the selection (whether any is
 * selected, how many); [itemClick] gets a tapped file first, and what it does not take is recorded as
 * recent and opened by its type.
 */
open class MediaNodeAdapter(
    private val itemType: () -> Int,
    private val selectModeChange: (Boolean, Int) -> Unit,
    private val itemClick: (MediaItem2) -> Boolean
) : BaseNodeAdapter() {
    /** The cleaner's lists (CleanFileAdapter): [selectHappenChange] hears the selected files on each change. */
    constructor(itemType: () -> Int, selectHappenChange: (Boolean, Collection<MediaItem2>) -> Unit) :
        this(itemType, { _, _ -> }, { false }) {
        selectionListener = selectHappenChange
    }

    private val selected = linkedSetOf<MediaItem2>()

    private var selectionListener: (Boolean, Collection<MediaItem2>) -> Unit = { _, _ -> }

    /** A selectable list shows its select icons before anything is selected. */
    private var selectable = false

    val isSelectMode: Boolean get() = selected.isNotEmpty()

    val selectedData: Set<MediaItem2> get() = selected

    /** The files of the list, the groups' children in order. */
    private val files: List<MediaItem2>
        get() = data.filterIsInstance<JunkFileItem>().flatMap { group -> group.children.map { (it as LargeFileItem).mediaItem } }

    val selectedCount: Int get() = files.size

    /** Back leaves the selection while there is one. */
    val actionMode = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = clearSelection()
    }

    init {
        val isSelectState = { selectable || isSelectMode }
        addNodeProvider(ExpandMediaProvider(isSelectState, ::changeSelect, ::isSelect))
        addNodeProvider(MediaItemProvider(isSelectState, ::changeSelect, ::isSelect, ::open))
        addNodeProvider(FavoriteMediaAdapter(isSelectState, ::changeSelect, ::isSelect, ::open))
        // Group headers and line rows take the whole width of a grid; grid cells one column.
        setGridSpanSizeLookup { manager, viewType, _ -> if (viewType == NODE_GRID_) 1 else manager.spanCount }
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int =
        if (data[position] is JunkFileItem) NODE_EXPAND_ else itemType()

    private fun open(item: MediaItem2) {
        if (itemClick(item)) return
        RecentHelper.addRecent(item)
        OtherHelper.openFile(context, item)
    }

    private fun isSelect(node: BaseNode): Boolean = when (node) {
        is JunkFileItem -> node.children.isNotEmpty() && node.children.all { (it as LargeFileItem).mediaItem in selected }
        is LargeFileItem -> node.mediaItem in selected
        else -> false
    }

    private fun changeSelect(node: BaseNode, position: Int) {
        when (node) {
            is JunkFileItem -> {
                val items = node.children.map { (it as LargeFileItem).mediaItem }
                if (isSelect(node)) selected.removeAll(items.toSet()) else selected.addAll(items)
            }
            is LargeFileItem -> if (!selected.remove(node.mediaItem)) selected.add(node.mediaItem)
        }
        selectionChanged()
    }

    private fun selectionChanged() {
        actionMode.isEnabled = isSelectMode
        notifyDataSetChanged()
        selectModeChange(isSelectMode, selected.size)
        selectionListener(isSelectMode, selected.toList())
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    /** What a row provider calls to toggle a node. */
    fun selectedNodes(): (BaseNode, Int) -> Unit = ::changeSelect

    /** What a row provider asks whether a node is selected. */
    fun selectListener(): (BaseNode) -> Boolean = ::isSelect

    /** The selected files, or null when none is. */
    fun getSelectedItems(): Collection<MediaItem2>? = selected.toList().ifEmpty { null }

    /** Shows [groups] (the groups and their files), the selection cleared. */
    fun submitData(groups: List<BaseNode>) {
        selected.clear()
        setList(groups)
    }

    fun setItems(groups: List<BaseNode>) = submitData(groups)

    /** Shows the rows again, e.g. after their favorite marks changed. */
    fun refresh() = notifyDataSetChanged()

    fun isAllSelected(): Boolean = files.isNotEmpty() && selected.containsAll(files)

    fun selectAll() {
        selected.addAll(files)
        selectionChanged()
    }

    fun clearSelection() {
        if (selected.isEmpty()) return
        selected.clear()
        selectionChanged()
    }

    private val audios: List<MediaItem2> get() = files.filter { isAudio(it.mimeType) }

    /** The audio file after [current] in the list, or the first. */
    fun nextMusic(current: MediaItem2?): MediaItem2? {
        val list = audios
        return list.getOrNull(list.indexOf(current) + 1) ?: list.firstOrNull()
    }

    /** The audio file before [current] in the list, or the last. */
    fun prevMusic(current: MediaItem2?): MediaItem2? {
        val list = audios
        val index = list.indexOf(current)
        return if (index > 0) list[index - 1] else list.lastOrNull()
    }
}

/** The list screens' binding under the names the lists use. */
val MediaFragmentBinding.toolbarFm: Toolbar get() = toolbar

val MediaFragmentBinding.rvMediaFm2: RecyclerView get() = mediaList

val MediaFragmentBinding.includeBottomMusicFm2: LayoutMusicBottomBinding get() = bottomMusic
