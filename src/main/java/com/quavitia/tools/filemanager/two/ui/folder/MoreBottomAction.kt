/*
 * Builds and shows the folder browser's popup menu for the current selection, anchored on the
 * bottom action bar. Taps on its items go to MoreBottomMenuListener, which is handed the builder,
 * this action and the activity.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import app.filesystem.local.FileNode
import app.ui.util.PopupMenuBuilder
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity

/**
 * The folder browser's "more" menu for the selected files: properties, rename (one file only),
 * add to or remove from favorites.
 */
class MoreBottomAction(val fragment: FolderFragment, val selected: Collection<FileNode>) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // No menu is shown when the fragment has no binding or its bottom bar is missing.
        val anchor = fragment.binding?.bottomSelectAction?.vbBottom ?: return
        val builder = PopupMenuBuilder(activity, anchor, R.menu.menu_popup_bottom_folder_fm2)
        builder.setItemClickListener(MoreBottomMenuListener(builder, this, activity))
        // Rename acts on a single file, so it is hidden when two or more files are selected.
        if (selected.size > 1) {
            builder.hideItem(R.id.menu_rename_fm2)
        }
        builder.show()
    }
}
