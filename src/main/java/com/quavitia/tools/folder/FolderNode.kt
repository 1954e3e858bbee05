/*
 * Models a folder path as a chain of nodes. A node's full path is either the fixed path it was
 * given or its parent's path plus a separator and its name. Context.create turns a path string
 * into such a chain, and copy unwinds the chain into breadcrumb order. Equality follows the full
 * path, so two separately built nodes for one folder are equal.
 */
package com.quavitia.tools.folder

import android.content.Context
import java.io.File

/**
 * A folder of the zip tool's folder browser. The browser's top is named "Root" and stands for
 * [ROOT_PATH]; every other node is its parent's path plus its name.
 */
class FolderNode(val name: String, val parent: FolderNode? = null, private val path: String? = null) {

    private var dataChangeListener: (() -> Unit)? = null

    /**
     * A node with neither path nor parent yields a separator plus its name, e.g. "/x".
     */
    fun fullPath(): String = path ?: ((parent?.fullPath() ?: "") + File.separator + name)

    fun child(childName: String) = FolderNode(childName, this)

    /** The nodes from the top down to this one, as the breadcrumb shows them. */
    fun copy(): MutableList<FolderNode> {
        val list = ArrayList<FolderNode>()
        var node: FolderNode? = this
        while (node != null) {
            // Inserting at the front puts the top first, e.g. Root, 0, DCIM.
            list.add(0, node)
            node = node.parent
        }
        return list
    }

    fun setDataChangeListener(listener: (() -> Unit)?) {
        dataChangeListener = listener
    }

    fun notifyDataChanged() {
        dataChangeListener?.invoke()
    }

    override fun equals(other: Any?) = other is FolderNode && other.fullPath() == fullPath()

    override fun hashCode() = fullPath().hashCode()

    companion object {
        const val ROOT = "Root"
        const val ROOT_PATH = "/storage/emulated"
    }
}

/** The node for [path]: under [FolderNode.ROOT_PATH] it hangs from the "Root" node, elsewhere it stands alone. */
fun Context.create(path: String): FolderNode {
    val root = FolderNode(FolderNode.ROOT, null, FolderNode.ROOT_PATH)
    if (path == FolderNode.ROOT_PATH) return root
    // A path outside the root gets a parentless node holding the whole path, so fullPath gives it
    // back unchanged.
    if (!path.startsWith(FolderNode.ROOT_PATH + File.separator)) return FolderNode(File(path).name, null, path)
    // "/storage/emulated/0/DCIM" becomes Root, then "0", then "DCIM"; empty segments from doubled
    // separators are dropped.
    return path.removePrefix(FolderNode.ROOT_PATH + File.separator).split(File.separator)
        .filter { it.isNotEmpty() }.fold(root) { node, name -> node.child(name) }
}
