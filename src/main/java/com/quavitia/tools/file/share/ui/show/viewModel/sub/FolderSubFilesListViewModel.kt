/*
 * Loads the child folders of a folder node and publishes both the node and its children as
 * LiveData. loadData runs the tree manager's loadChildren on the Default dispatcher, converts the
 * result with FolderItem.fromFolderPair, then posts the node and list. bindFolderNode moves the
 * change listener to the new node, so changes there trigger loadData again, and onCleared detaches
 * it.
 */
package com.quavitia.tools.file.share.ui.show.viewModel.sub

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.ziplib.ui.helper.FolderTreeManager
import com.quavitia.tools.folder.FolderNode
import items.FolderItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderSubFilesListViewModel(ctx: Application) : AndroidViewModel(ctx) {

    companion object {
        const val INIT = "init"
        const val SUB_LOAD = "SubLoad"
        const val PAGE_TYPE = "pageType"
        const val FOLDER_NODE = "FolderNode"
    }

    var page = 0
    var loading = false
    var folders = MutableLiveData<List<FolderItem>>()
    var folderNode = MutableLiveData<FolderNode?>()
    var enabled = true

    /**
     * Reads and writes go straight to folderNode; the setter uses value assignment, so it must run
     * on the main thread.
     */
    var currentFolder: FolderNode?
        get() {
            return folderNode.value
        }
        set(value) {
            folderNode.value = value
        }

    override fun onCleared() {
        currentFolder?.setDataChangeListener(null)
    }

    /**
     * Only loadChildren runs on the Default dispatcher; the pair conversion runs back on the
     * caller's dispatcher.
     */
    private suspend fun loadFolderList(node: FolderNode? = null): Pair<FolderNode?, List<FolderItem>> {
        return FolderItem.fromFolderPair(withContext(Dispatchers.Default) {
            FolderTreeManager.getInstance().loadChildren(node)
        })
    }

    fun bindFolderNode(node: FolderNode?) {
        // Detach first so the previously bound folder stops triggering reloads of this model.
        currentFolder?.setDataChangeListener(null)
        // Reload the list whenever the bound folder reports a change
        node?.setDataChangeListener {
            loadData(currentFolder)
        }
        folderNode.value = node
    }

    /**
     * @param folder     The folder being browsed
     */
    fun loadData(folder: FolderNode? = null) {
        viewModelScope.launch {
            val pair = loadFolderList(folder)
            // The node returned by the load, not the argument passed in, becomes the published
            // folder.
            folderNode.postValue(pair.first)
            folders.postValue(pair.second)
        }
    }
}
