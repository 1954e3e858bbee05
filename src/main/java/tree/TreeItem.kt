package tree

/** Anything that stands in the zip picker's trees: a row, a group, or the header pinned over a list. */
interface FragmentCallbacks

/** A row of the picker's trees: its view type, and for an open group the rows under it. */
interface TreeItem : FragmentCallbacks {
    val itemType: Int

    val children: List<TreeItem>? get() = null
}

/** A row that heads other rows. */
interface NodeItem : TreeItem
