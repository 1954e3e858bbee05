/*
 * Wraps a MediaItem2 and optional hint text as a leaf node in the expandable list, since childNode
 * is always null.
 */
package app.media.files

import app.convert.MediaItem2
import com.chad.library.adapter.base.entity.node.BaseNode

data class LargeFileItem(
    val data: MediaItem2,
    val hintText: String = "",
): BaseNode(), ExpandableNode {
    override val childNode: MutableList<BaseNode>? = null

    override fun toString(): String {
        return "DataNode(data=$data, hintText=$hintText)"
    }
}
