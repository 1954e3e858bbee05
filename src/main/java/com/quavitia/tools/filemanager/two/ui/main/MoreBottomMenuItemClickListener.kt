/*
 * Handles clicks from the popup menu shown for a selection held by ShowMoreBottomAction, whose
 * selected list and fragment every branch reads. Properties and rename open dialogs. Add and
 * remove favorite run their media and database work on Dispatchers.IO, then refresh
 * FavoriteHelper, show a toast and reload the fragment's adapter. Jump-to-directory navigates from
 * the fragment. The popupBuilder is used only for its context, which is passed to the uri lookup
 * and the favorite calls.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import app.cursor.isImage
import app.ui.util.PopupMenuBuilder
import app.shared.core.feature.files.ui.favorite.addFavorite
import app.shared.core.feature.files.ui.favorite.cancelFavorite
import app.favorite.task.DirectoryNavigation
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.other.getUriByPath
import com.quavitia.tools.filemanager.two.ui.other.showRenameDialogForMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MoreBottomMenuItemClickListener(
    private val popupBuilder: PopupMenuBuilder,
    private val showMoreBottom: ShowMoreBottomAction,
    private val activity: MainActivity
) : PopupMenu.OnMenuItemClickListener {
    /**
     * Returns false only for a null item; any non-null item, including ids with no branch, is
     * reported as handled.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        menuItem?.apply {
            when (itemId) {
                R.id.menu_properties_fm2 -> {
                    PropertiesDialog.newInstance(showMoreBottom.selected).show(activity.supportFragmentManager, "main")
                }
                R.id.menu_rename_fm2 -> {
                    // Acts on the first selected item only; first() throws on an empty selection,
                    // so this branch expects at least one item.
                    showMoreBottom.selected.first().showRenameDialogForMedia(showMoreBottom.fragment)
                }
                R.id.menu_add_favorite_fm2 -> {
                    showMoreBottom.fragment.launchWhenCreatedOnContext {
                        // Database and uri lookups run on the IO dispatcher; the refresh, toast
                        // and reload below run only after withContext returns.
                        val success = withContext(Dispatchers.IO) {
                            AppDatabase.getDatabase()
                                .favoriteDao()
                                .run {
                                    val uris = ArrayList<Uri>()
                                    // Images with a media uri are favorited through it; everything else goes to the database
                                    showMoreBottom.selected.forEach {
                                        // For a selection of a photo with a resolvable uri, a
                                        // photo without one and a PDF, the first photo's uri is
                                        // collected for addFavorite and the other two go through
                                        // addMedia.
                                        if (isImage(it.mimeType())) {
                                            val uri = getUriByPath(it.path(), popupBuilder.context, it.mimeType())
                                            if (uri != null) {
                                                uris.add(uri)
                                            } else {
                                                addMedia(it)
                                            }
                                        } else {
                                            addMedia(it)
                                        }
                                    }

                                    // Image uris are collected first so addFavorite gets them all
                                    // in a single call after the loop.
                                    addFavorite(uris, popupBuilder.context)
                                    // The block yields true whenever addFavorite returns, so the
                                    // success branch runs unless an exception escapes.
                                    true
                                }
                        }
                        if (success) {
                            FavoriteHelper.refresh()
                            showFragmentToastById(showMoreBottom.fragment, R.string.add_favorite_fm2)
                            showMoreBottom.fragment.adapter?.reload()
                        }
                    }

                }
                R.id.menu_remove_favorite_fm2 -> {
                    showMoreBottom.fragment.launchWhenCreatedOnContext {
                        withContext(Dispatchers.IO) {
                            // Only images whose uri resolves are un-favorited through their uri,
                            // while the whole selection, images included, is then deleted from the
                            // database.
                            cancelFavorite(showMoreBottom.selected.mapNotNull { if (isImage(it.mimeType())) getUriByPath(it.path(), popupBuilder.context, it.mimeType()) else null }.toMutableList(), popupBuilder.context)
                            AppDatabase.getDatabase().favoriteDao().deleteMediaList(showMoreBottom.selected)
                        }
                        FavoriteHelper.refresh()
                        showFragmentToastById(showMoreBottom.fragment, R.string.remove_favorite_fm2)
                        showMoreBottom.fragment.adapter?.reload()
                    }
                }
                R.id.menu_jump_dir_fm2 -> {
                    showMoreBottom.apply {
                        // Uses only the first item and does nothing on an empty selection; the
                        // navigation itself is deferred into runAfterAdReady.
                        showMoreBottom.selected.firstOrNull()?.apply {
                            runAfterAdReady {
                                fragment.findNavController().navigate(DirectoryNavigation.build(name(), path(), type = type()))

                            }
                        }

                    }
                }
                else -> {
                }
            }
            return@onMenuItemClick true
        }
        return false
    }
}
