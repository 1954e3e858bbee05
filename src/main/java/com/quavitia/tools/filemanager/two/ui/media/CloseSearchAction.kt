/*
 * Function object that closes the given media fragment's search when invoked.
 */
package com.quavitia.tools.filemanager.two.ui.media

internal class CloseSearchAction(private val fragment: BaseMediaFragment) : () -> Unit {
    override fun invoke() {
        fragment.closeSearch()
    }
}
