/*
 * Builds and shows the overflow popup for the selected media items of a list fragment, anchored to
 * the fragment's bottom selection bar. Clicks on the popup rename items, open the containing
 * directory, add or remove favorites, or open a properties dialog. Favorite changes run on the IO
 * dispatcher, touching both the content URIs of images and the favorite table, then refresh the
 * helper, show a toast and refresh the adapter. Before showing, menu entries that do not fit the
 * selection's size or favorite state are hidden.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.net.Uri
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import app.convert.MediaItem2
import app.convert.favoriteStatusOf
import app.cursor.isImage
import app.favorite.task.DirectoryNavigation
import app.shared.core.feature.files.ui.favorite.addFavorite
import app.shared.core.feature.files.ui.favorite.cancelFavorite
import app.ui.util.PopupMenuBuilder
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.room.FavoriteStatus
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.other.getUriByPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements the function type (MainActivity) -> Unit, so an instance is run by calling it with
 * the activity; items is never null here.
 */
internal class ShowMoreBottomMenu(private val fragment: BaseMediaFragment, private val items: Collection<MediaItem2>) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        showPopupMenu(activity)
    }

    private fun showPopupMenu(activity: MainActivity) {
        // With no binding or no bottom bar view there is nothing to anchor to, so no popup
        // appears.
        val anchor = fragment.bind?.bottomSelectAction?.vbBottom ?: return
        val popupMenu = PopupMenuBuilder(activity, anchor, R.menu.menu_popup_bottom_media_fm2).apply {
            itemClickListener = PopupMenu.OnMenuItemClickListener { item ->
                if (item == null) return@OnMenuItemClickListener false
                when (item.itemId) {
                    R.id.menu_rename_fm2 -> {
                        fragment.renameFile(items)
                    }
                    R.id.menu_jump_dir_fm2 -> {
                        // Uses the first item only; an empty selection navigates nowhere.
                        items.firstOrNull()?.let { item ->
                            fragment.findNavController().navigate(
                                DirectoryNavigation.DirectoryArgsBuilder.build(
                                    parentPath = item.parentPath,
                                    selectFullPath = item.path,
                                    selectName = item.name
                                )
                            )
                        }
                    }
                    R.id.menu_add_favorite_fm2 -> {
                        fragment.launchWhenCreatedOnContext {
                            withContext(Dispatchers.IO) {
                                // Each selected item gets a row through addMedia; image items
                                // whose path resolves to a content URI are also collected in uris.
                                val dao = AppDatabase.getInstance().favoriteDao()
                                val uris = mutableListOf<Uri>()
                                items.forEach {
                                    if (isImage(it.mimeType)) {
                                        // The URI lookup uses the popup builder's context, reached
                                        // through the apply receiver.
                                        val uri = it.path.getUriByPath(this@apply.context, it.mimeType)
                                        if (uri != null) {
                                            uris.add(uri)
                                            if (dao.addMedia(it) != null) {
                                                return@forEach
                                            }
                                        }
                                        dao.addMedia(it)
                                    } else {
                                        dao.addMedia(it)
                                    }
                                }
                                // Runs after every item has been passed to the DAO, with the
                                // images collected above; an empty list is still passed.
                                uris.addFavorite(context)
                            }
                            // These run after withContext returns, back on the coroutine's
                            // original dispatcher, so the UI is touched only once the IO work is
                            // done.
                            FavoriteHelper.refresh()
                            fragment.showFragmentToastById(R.string.add_favorite_fm2)
                            fragment.adapter?.refresh()
                        }
                    }
                    R.id.menu_remove_favorite_fm2 -> {
                        fragment.launchWhenCreatedOnContext {
                            withContext(Dispatchers.IO) {
                                val uris = mutableListOf<Uri>()
                                items.forEach {
                                    if (isImage(it.mimeType)) {
                                        // Images whose path yields no URI are skipped here but
                                        // still deleted from the table below.
                                        it.path.getUriByPath(this@apply.context, it.mimeType)?.let { it1 -> uris.add(it1) }
                                    }
                                }
                                // URI favorites are cleared first, then all selected items, not
                                // only images, are removed from the table in one call.
                                uris.cancelFavorite(context)
                                AppDatabase.getInstance().favoriteDao().deleteMediaList(items)
                            }
                            FavoriteHelper.refresh()
                            fragment.showFragmentToastById(R.string.remove_favorite_fm2)
                            fragment.adapter?.refresh()
                        }
                    }
                    R.id.menu_properties_fm2 -> {
                        PropertiesDialog.newInstance(items).show(
                            activity.supportFragmentManager, "main"
                        )
                    }
                }
                // Runs for every non-null click, whatever its id, and the listener then reports
                // the click as consumed.
                fragment.adapter?.actionMode?.handleOnBackPressed()
                true
            }
        }
        // Jumping to the folder and renaming only apply to a single selection
        if (items.size > 1) {
            popupMenu.hideItem(R.id.menu_jump_dir_fm2)
            popupMenu.hideItem(R.id.menu_rename_fm2)
        }
        // Mixed selections hide both favorite entries; all favorite hides only add; any other
        // status hides only remove, e.g. a selection with no favorites shows add.
        when (items.favoriteStatusOf()) {
            FavoriteStatus.SomeAreSomeNot -> {
                popupMenu.hideItem(R.id.menu_remove_favorite_fm2)
                popupMenu.hideItem(R.id.menu_add_favorite_fm2)
            }
            FavoriteStatus.All -> {
                popupMenu.hideItem(R.id.menu_add_favorite_fm2)
            }
            else -> {
                popupMenu.hideItem(R.id.menu_remove_favorite_fm2)
            }
        }
        popupMenu.show()
    }
}

/** Shows the "more" popup of the list [fragment] for the selected [items]. */
internal fun MainActivity.showMoreBottomPopup(fragment: BaseMediaFragment, items: Collection<MediaItem2>?) =
    ShowMoreBottomMenu(fragment, items.orEmpty())(this)

/** The search box of the lists' toolbar names the list it searches. */
internal fun BaseMediaFragment.setupSearchMenu(menu: Menu) {
    (menu.findItem(R.id.main_search)?.actionView as? SearchView)?.queryHint = getString(titleId)
}
