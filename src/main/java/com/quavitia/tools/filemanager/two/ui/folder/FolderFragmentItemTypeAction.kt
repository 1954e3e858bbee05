/*
 * Singleton usable as a () -> Int; each invocation forwards to getItemType.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import com.quavitia.tools.filemanager.two.ui.getItemType

object FolderFragmentItemTypeAction : () -> Int {
    override fun invoke(): Int {
        return getUiActionCode()
    }

    fun getUiActionCode() = getItemType()
}
