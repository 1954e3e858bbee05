/*
 * Builds the folder root from the ItemStore system flat node, narrowed to the query path when one
 * is given. The node lookup runs on the IO dispatcher; list updates run back on the caller's
 * context.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import android.content.Context
import app.filesystem.local.FileNode
import common.kit.base.device.storage.ItemStore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewCreatedLoader(private val query: Ref.ObjectRef<String?>,private val fragment:FolderFragment){
    suspend fun Context.create() {
        val fileNodeRef = Ref.ObjectRef<FileNode>()
        fileNodeRef.element = ItemStore.getInstance().getSystemflat()
        val fileNode = withContext(Dispatchers.IO) {
            // A null or empty query uses the whole node; for a path with no matching child the
            // result is null.
            if (query.element.isNullOrEmpty()) {
                return@withContext fileNodeRef.element!!.unwrap()
            }
            return@withContext fileNodeRef.element!!.findChildForPath(query.element!!)
                ?.unwrap()
        }
        fragment.setRootNode(fileNode)
        fragment.resetList()

        fragment.currentNode()?.onChanged(null)
        // With no current node the fragment shows an empty list instead of refreshing.
        if (fragment.currentNode() == null) {
            fragment.showList(ArrayList())
        } else {
            fragment. hideEmptyState()
            fragment.refreshList()
        }
    }
}
