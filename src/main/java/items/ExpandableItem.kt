/*
 * Groups expose their rows as tree children only while expanded. They read their picked state from
 * SelectionManager on each access rather than storing it.
 */
package items

import entity.SelectableItem
import model.FileItem
import node.DataNode
import selection.SelectionManager
import tree.NodeItem
import tree.TreeItem

/** A group of the picker's media lists (a format, an album, ...): a header that opens and closes. */
interface ExpandableItem : DataNode, NodeItem, SelectableItem {
    val label: String
    var expanded: Boolean
    /** The files of the group, which its header picks together. */
    val files: List<FileItem>
}

/** A group with its rows in [items]; it counts as picked when all its files are. */
abstract class ItemGroup<T : DataNode>(override val label: String, override val itemType: Int) : ExpandableItem {
    val items = ArrayList<T>()
    override var expanded = true
    /**
     * Null when collapsed, which hides the rows from the tree.
     */
    override val children: List<TreeItem>? get() = if (expanded) items else null
    override val files: List<FileItem> get() = items.mapNotNull { it.file }
    /**
     * An empty group, or one whose rows have no files, is never picked.
     */
    override val selected get() = files.isNotEmpty() && files.all { SelectionManager.isFileSelected(it) }
}
