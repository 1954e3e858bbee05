/*
 * Builds and shows a popup menu for the selected files, anchored at the fragment's bottom
 * selection bar. Menu entries that don't fit the selection are hidden first, and item clicks are
 * handled by MoreBottomMenuItemClickListener.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.view.View
import app.convert.favoriteStatusOf
import app.ui.util.PopupMenuBuilder
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.FavoriteStatus
import com.quavitia.tools.filemanager.two.room.FileInfo
import com.quavitia.tools.filemanager.two.ui.MainActivity

class ShowMoreBottomAction(val fragment: MainFragment, val selected: Set<FileInfo>) : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {
        showPopupMenu(activity)
    }

    fun showPopupMenu(activity: MainActivity) {
        // If the binding or the bar is gone, no menu is shown.
        val anchor: View = fragment.binding?.bottomSelectLayout?.vbBottom ?: return
        val popup = PopupMenuBuilder(activity, anchor, R.menu.menu_popup_bottom_media_fm2)
        popup.setItemClickListener(MoreBottomMenuItemClickListener(popup, this, activity))

        // Jumping to a directory and renaming fit a single file, so with two or more selected both
        // are hidden.
        if (selected.size > 1) {
            popup.hideItem(R.id.menu_jump_dir_fm2)
            popup.hideItem(R.id.menu_rename_fm2)
        }
        // A mixed selection hides both favorite entries and an all-favorite one hides add. Any
        // other status hides remove, so a selection with no favorites shows only add.
        when (selected.favoriteStatusOf()) {
            FavoriteStatus.SomeAreSomeNot -> {
                popup.hideItem(R.id.menu_remove_favorite_fm2)
                popup.hideItem(R.id.menu_add_favorite_fm2)
            }
            FavoriteStatus.All -> {
                popup.hideItem(R.id.menu_add_favorite_fm2)
            }
            else -> {
                popup.hideItem(R.id.menu_remove_favorite_fm2)
            }
        }
        popup.show()
    }

}
