/*
 * Models the groups of the expandable file lists for the adapter's node tree. A group hands out
 * its own mutable children list as childNode, so anything added to children shows in the tree.
 * Files sit under a group as its child nodes.
 */
package app.media.files

import app.convert.MediaItem2
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/** A node of the lists' trees: a group (JunkFileItem) or a file (LargeFileItem). */
interface ExpandableNode

/**
 * An expandable group of a list (a file type, a junk category): its [title], its files as
 * [children], and their total size when it was counted.
 */
class JunkFileItem(val title: String) : BaseExpandNode(), ExpandableNode {
    var totalSize: Long? = null

    val children: MutableList<BaseNode> = mutableListOf()

    override val childNode: MutableList<BaseNode> get() = children

    fun getFileSize(): Long? = totalSize
}

/** The file of a row, as the providers read it. */
val LargeFileItem.mediaItem: MediaItem2 get() = data
