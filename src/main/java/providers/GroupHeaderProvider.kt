/*
 * Renders a group header row. convert draws the title and the check, and a row tap opens or closes
 * the group through FolderNodeAdapter. A tap on the check selects or drops every file of the group
 * in SelectionManager, then refreshes the list and tells the fragment callbacks. The subclasses
 * differ only in the view type the provider answers to.
 */
package providers

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.fragment.FragmentCallbacks
import items.ExpandableItem
import selection.SelectionManager
import tree.TreeItem
import adapters.FolderNodeAdapter

/**
 * The header of a group in the picker's media lists (also pinned over the list by TopView): its
 * name and count, and a check that picks or drops all its files. Tapping it opens or closes it.
 */
open class GroupHeaderProvider(private val callbacks: FragmentCallbacks, override val itemViewType: Int) :
    BaseItemProvider<TreeItem>() {

    override val layoutId get() = R.layout.item_expand_title_sm

    init {
        addChildClickViewIds(R.id.iv_check_expand_sm)
    }

    override fun convert(helper: BaseViewHolder, item: TreeItem) {
        val group = item as ExpandableItem
        // The title shows the label and the file count; e.g. a group named Camera with 12 files
        // reads "Camera (12)".
        helper.setText(R.id.tv_title_expand_sm, "${group.label} (${group.files.size})")
        helper.getView<View>(R.id.iv_check_expand_sm).isSelected = group.selected
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: TreeItem, position: Int) {
        (getAdapter() as? FolderNodeAdapter)?.expandOrCollapse(position, true)
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: TreeItem, position: Int) {
        val group = data as ExpandableItem
        // The check flips the whole group: a selected group unselects all its files, and an
        // unselected one selects them all.
        val pick = !group.selected
        group.files.forEach { if (pick) SelectionManager.selectFile(it) else SelectionManager.unselectFile(it) }
        // A full refresh redraws the checks on the file rows, and convert repaints this header at
        // once.
        getAdapter()?.notifyDataSetChanged()
        convert(helper, data)
        callbacks.onSelectChanged(pick, null, group)
    }
}

class ExpandTitleProvider(callbacks: FragmentCallbacks) : GroupHeaderProvider(callbacks, 0)

class RecordUserInfoProvider(callbacks: FragmentCallbacks) : GroupHeaderProvider(callbacks, 1)

class CategoryTitleProvider(callbacks: FragmentCallbacks) : GroupHeaderProvider(callbacks, 9)
