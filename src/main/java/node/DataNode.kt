/*
 * The default getter returns null, so only file rows override it.
 */
package node

import model.FileItem
import tree.TreeItem

/** A row of the picker's media lists; a row that stands for one file gives it as [file]. */
interface DataNode : TreeItem {
    val file: FileItem? get() = null
}
