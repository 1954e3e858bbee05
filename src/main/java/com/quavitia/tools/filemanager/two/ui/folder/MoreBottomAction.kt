package com.quavitia.tools.filemanager.two.ui.folder

import app.filesystem.local.FileNode
import app.ui.util.PopupMenuBuilder
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.other.showRenameDialogForFile

/**
 * The folder browser's "more" menu for the selected files: properties, rename (one file only),
 * add to or remove from favorites.
 */
class MoreBottomAction(val fragment: FolderFragment, val selected: Collection<FileNode>) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        val anchor = fragment.binding?.bottomSelectAction?.vbBottom ?: return
        val builder = PopupMenuBuilder(activity, anchor, R.menu.menu_popup_bottom_folder_fm2)
        // MoreBottomMenuListener (which also adds and removes favorites) waits on the gallery's
        // CGallery; until it comes in, properties and rename are answered here.
        builder.hideItem(R.id.menu_add_favorite_fm2).hideItem(R.id.menu_remove_favorite_fm2)
        builder.setItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_properties_fm2 -> PropertiesDialog.newInstance(selected).show(activity.supportFragmentManager, "main")
                R.id.menu_rename_fm2 -> selected.first().showRenameDialogForFile(fragment) { fragment.refreshFolder() }
            }
            true
        }
        if (selected.size > 1) {
            builder.hideItem(R.id.menu_rename_fm2)
        }
        builder.show()
    }
}
