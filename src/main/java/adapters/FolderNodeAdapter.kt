/*
 * Shows a tree of TreeItem nodes as a flat multi-type list. setData keeps the top nodes, and
 * refreshData walks each one depth-first and passes the resulting rows to setList. Each view type
 * has its own provider. Opening or closing a group flips its expanded flag and lays the rows out
 * again. Picks live in SelectionManager, so a tap on a file changes the pick there, redraws the
 * list and reports to the FragmentCallbacks.
 */
package adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import categories.CategoryTypeProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.fragment.FragmentCallbacks
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import com.fenvaro.ziplib.ui.view.SelectIconView
import items.ExpandableItem
import node.DataNode
import providers.CategoryTitleProvider
import providers.ExpandTitleProvider
import providers.RecordUserInfoProvider
import selection.SelectionManager
import tree.TreeItem

/**
 * The rows of a media tab of the zip picker on a 20-span grid: group headers across, pictures
 * and videos four to a line, other files as rows. Tapping a file picks or drops it.
 */
class FolderNodeAdapter(callbacks: FragmentCallbacks) : BaseProviderMultiAdapter<TreeItem>() {

    /**
     * Kept so refreshData can rebuild the rows after a group changes, without setData being called
     * again.
     */
    private var roots: List<TreeItem> = emptyList()

    init {
        addItemProvider(ExpandTitleProvider(callbacks))
        addItemProvider(RecordUserInfoProvider(callbacks))
        addItemProvider(CategoryTypeProvider(callbacks))
        addItemProvider(CategoryTitleProvider(callbacks))
        // One provider class serves both file types: type 2 uses the small media cell layout and
        // type 3 the row layout.
        addItemProvider(FileProvider(callbacks, 2, R.layout.item_media_cell_sm))
        addItemProvider(FileProvider(callbacks, 3, R.layout.item_sub_comom))
        // With 20 spans, a type 2 cell takes 5, so four fit on a line. Every other type takes the
        // whole line.
        setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int) =
                if (viewType == 2) 5 else 20
        })
    }

    /** The rows as laid out (open groups followed by their rows). */
    @Suppress("UNCHECKED_CAST")
    val items: List<DataNode> get() = data as List<DataNode>

    override fun getItemType(data: List<TreeItem>, position: Int) = data[position].itemType

    fun setData(list: Collection<DataNode>) {
        roots = list.toList()
        refreshData()
    }

    /** Lays the rows out again, with the groups' current state. */
    fun refreshData() {
        setList(roots.flatMap { flatten(it) })
    }

    /**
     * Pre-order: a node comes before its children, so a group with two files gives group, file,
     * file. Null children count as none, and a group shows whatever its children property returns
     * at that moment.
     */
    private fun flatten(item: TreeItem): List<TreeItem> = listOf(item) + (item.children?.flatMap { flatten(it) } ?: emptyList())

    fun expandOrCollapse(position: Int, animate: Boolean) {
        // A position outside the list, or one that holds something other than an ExpandableItem,
        // is ignored.
        val group = data.getOrNull(position) as? ExpandableItem ?: return
        group.expanded = !group.expanded
        refreshData()
    }

    /** Rows carry their position as tag, by which TopView finds the group above them. */
    override fun convert(holder: BaseViewHolder, item: TreeItem) {
        // The tag is set again on every bind, so it follows the row after the rows are laid out
        // again.
        holder.itemView.tag = holder.bindingAdapterPosition
        super.convert(holder, item)
    }

    private class FileProvider(
        private val callbacks: FragmentCallbacks,
        override val itemViewType: Int,
        override val layoutId: Int
    ) : BaseItemProvider<TreeItem>() {

        override fun convert(helper: BaseViewHolder, item: TreeItem) {
            // A node without a file is left unbound.
            val file = (item as DataNode).file ?: return
            // The two file layouts hold different views, so getViewOrNull touches only the views
            // the current layout has.
            helper.getViewOrNull<View>(R.id.iv_choose_item_sub_)?.isSelected = SelectionManager.isFileSelected(file)
            helper.getViewOrNull<SelectIconView>(R.id.iv_media_cell_sm)?.loadTransferData(file)
            helper.getViewOrNull<ImageView>(R.id.ivIcon)?.setImageResource(DeviceHelper.getResourceIcon(file))
            helper.getViewOrNull<TextView>(R.id.tvTitle)?.text = file.name
            helper.getViewOrNull<TextView>(R.id.tvSubTitle)?.text = DeviceHelper.formatSize(file.size)
            helper.getViewOrNull<View>(R.id.ivClear)?.visibility = View.GONE
        }

        override fun onClick(helper: BaseViewHolder, view: View, data: TreeItem, position: Int) {
            val file = (data as DataNode).file ?: return
            // The tap toggles the pick: an unpicked file is picked, and a picked one is dropped.
            val pick = !SelectionManager.isFileSelected(file)
            if (pick) SelectionManager.selectFile(file) else SelectionManager.unselectFile(file)
            // The whole list is redrawn, so every row showing this file matches its new state.
            getAdapter()?.notifyDataSetChanged()
            // The small cell view is null in the row layout.
            callbacks.onSelectChanged(pick, helper.getViewOrNull(R.id.iv_media_cell_sm), file)
        }
    }
}
