/* Stand-in for BaseRecyclerViewAdapterHelper 3.x: see viewholder/BaseViewHolder.kt. */
package com.chad.library.adapter.base.entity.node

/** A row of a node list; its children (null for a leaf) follow it when it is expanded. */
abstract class BaseNode {
    abstract val childNode: MutableList<BaseNode>?
}

/** A node whose children can be shown or hidden. */
abstract class BaseExpandNode : BaseNode() {
    open var isExpanded: Boolean = true
}
