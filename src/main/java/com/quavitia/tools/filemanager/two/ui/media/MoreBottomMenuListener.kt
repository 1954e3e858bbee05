/*
 * Handles clicks in the popup menu for the media items held by a MoreBottomState, choosing the
 * action by the clicked item id. Adding and removing favorites run on the IO dispatcher inside a
 * block started by launchWhenCreatedOnContext. After that work they refresh FavoriteHelper, show a
 * toast and call b on the adapter's action mode. Rename, properties and jump-to-directory act
 * directly on the selection without a coroutine.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import app.kit.files.common.util.mime.isImage
import app.ui.util.PopupMenuBuilder
import app.favorite.task.DirectoryNavigation
import app.kit.files.manager.core.ui.favorite.addFavorite
import app.kit.files.manager.core.ui.favorite.cancelFavorite
import app.kit.files.manager.core.ui.media.FolderNode
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.other.getUriByPath
import com.quavitia.tools.filemanager.two.ui.other.rename
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MoreBottomMenuListener(
    private val menuBuilder: PopupMenuBuilder,
    private val moreBottom: MoreBottomState,
    private val activity: MainActivity,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item is reported as not handled; every other path returns true.
        item ?: return false

        if (item.getItemId() == R.id.menu_add_favorite_fm2) {
            moreBottom.fragment.launchWhenCreatedOnContext {
                val isAdd = withContext(Dispatchers.IO) {
                    val dao = AppDatabase.getInstance().favoriteDao()
                    val addUris = ArrayList<Uri>()
                    moreBottom.items.forEach {
                        // Images are favorited by content URI through addFavorite; every other
                        // type is stored through the favorite DAO.
                        if (isImage(it.mimeType)) {
                            val uri = getUriByPath(
                                it.path,
                                menuBuilder.getContext(),
                                it.mimeType
                            )
                            // An image whose path yields no URI falls back to the DAO, so it is
                            // still stored as a favorite.
                            if (uri == null || !addUris.add(uri)) {
                                dao.addMedia(it)
                                return@forEach
                            }
                        } else {
                            dao.addMedia(it)
                        }
                    }

                    // Called once after the loop with all collected URIs, even when the list is
                    // empty.
                    addFavorite(addUris, menuBuilder.getContext())

                    return@withContext true
                }
                // The refresh and the toast run only after the IO block has finished.
                if (isAdd) {
                    FavoriteHelper.refresh()
                    moreBottom.fragment.showFragmentToastById(R.string.add_favorite_fm2)

                    moreBottom.fragment.adapter?.actionMode?.b()
                }
            }

        } else if (item.getItemId() == R.id.menu_remove_favorite_fm2) {
            moreBottom.fragment.launchWhenCreatedOnContext {
                withContext(Dispatchers.IO) {
                    //包括图片和文件的去除
                    val removeUris = ArrayList<Uri>()
                    moreBottom.items.forEach {
                        // Only images with a resolvable URI are passed to cancelFavorite; other
                        // types are covered by the DAO delete below.
                        if (isImage(it.mimeType)) {
                            val uri = getUriByPath(
                                it.path,
                                menuBuilder.getContext(),
                                it.mimeType
                            )
                            if (uri != null) {
                                removeUris.add(uri)
                            }
                        }
                    }
                    cancelFavorite(removeUris, menuBuilder.getContext())

                    // Every selected item is deleted through the DAO, images included, whether or
                    // not a URI was found for it.
                    AppDatabase.getInstance().favoriteDao()
                        .deleteMediaItems(moreBottom.items)
                }
                FavoriteHelper.refresh()
                moreBottom.fragment.showFragmentToastById(R.string.remove_favorite_fm2)

                moreBottom.fragment.adapter?.actionMode?.b()
            }

        } else if (item.getItemId() == R.id.menu_rename_fm2) {
            // single() throws unless exactly one item is selected, so this entry relies on a
            // one-item selection.
            moreBottom.items.single().rename(moreBottom.fragment)

        } else if (item.getItemId() == R.id.menu_properties_fm2) {
            // The dialog receives the whole selection and is shown under the tag "main".
            PropertiesDialog.newInstance(moreBottom.items)
                .show(activity.getSupportFragmentManager(), "main")
        } else if (item.getItemId() == R.id.menu_jump_dir_fm2) {
            // Only the first selected item is used; an empty selection does nothing.
            val sel = moreBottom.items.firstOrNull()
            if (sel != null) {
                // Opens the item's root path with its path as the relative path; a FolderNode
                // passes an empty entry name, and any other item passes its own name.
                moreBottom.fragment.findNavController().navigate(
                    DirectoryNavigation
                        .toDirectory(
                            sel.rootPath,
                            relativePath = sel.path,
                            entryName = if (sel is FolderNode) "" else sel.name
                        )
                )
            }
        }

        // Unmatched ids also return true, so the click counts as consumed.
        return true
    }

}
