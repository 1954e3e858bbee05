/*
 * Function object that forwards each call to the fragment's closeSearch.
 */
package com.quavitia.tools.filemanager.two.ui.folder

class CloseSearchFunction(private val fragment: FolderFragment):() -> Unit {
    override fun invoke() {
        fragment.closeSearch()
    }

}
