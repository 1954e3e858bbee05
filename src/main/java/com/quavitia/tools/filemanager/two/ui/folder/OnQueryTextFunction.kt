package com.quavitia.tools.filemanager.two.ui.folder

class OnQueryTextFunction(private val fragment: FolderFragment): (String) -> Unit {

    /**
     * Forwards each query text to FolderFragment.queryText as a (String) -> Unit callback.
     */
    override fun invoke(p1: String) {
        fragment.queryText(p1)
    }

}
