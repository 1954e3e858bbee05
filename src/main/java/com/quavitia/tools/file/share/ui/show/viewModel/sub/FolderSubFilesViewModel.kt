/*
 * Keeps the current FolderNode in LiveData: a null node is ignored, and trimming walks up the
 * parent links.
 */
package com.quavitia.tools.file.share.ui.show.viewModel.sub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavitia.tools.folder.FolderNode

/** The folder shown by the folder browser, whose chain of parents the breadcrumb lists. */
class FolderSubFilesViewModel : ViewModel() {

    val folderNodes = MutableLiveData<FolderNode>()

    fun setCurrentFolder(node: FolderNode?) {
        node?.let { folderNodes.value = it }
    }

    /** Goes [count] folders up (the breadcrumb tabs after the one clicked). */
    fun trimNodes(count: Int) {
        var node = folderNodes.value ?: return
        // When there is no parent, node stays as it is, so extra steps stop at the top. For
        // example, from c under b under a, two steps give a, and five steps also give a.
        repeat(count) { node = node.parent ?: return@repeat }
        folderNodes.value = node
    }
}
