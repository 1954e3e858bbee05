/*
 * Lists a folder node's non-hidden children from disk, through one lazily created shared instance.
 */
package com.fenvaro.ziplib.ui.helper

import com.quavitia.tools.folder.FolderNode
import java.io.File

/** Reads a folder's entries from the file system for the folder browser. */
class FolderTreeManager private constructor() {

    /** The folder and its visible entries (hidden ones left out); a missing folder gives none. */
    fun loadChildren(node: FolderNode?): Pair<FolderNode?, List<File>> {
        val folder = node ?: return Pair(null, emptyList())
        // listFiles gives null when the path is not a readable folder; that becomes an empty list
        // instead of an error.
        val files = File(folder.fullPath()).listFiles()?.filter { !it.isHidden } ?: emptyList()
        return Pair(folder, files)
    }

    companion object {
        private val manager by lazy { FolderTreeManager() }

        fun getInstance() = manager
    }
}
