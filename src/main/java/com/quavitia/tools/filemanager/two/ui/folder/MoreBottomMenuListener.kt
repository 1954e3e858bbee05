/*
 * Handles clicks on the "more" popup menu for the files selected in a folder view, branching on
 * the menu item id. Properties and rename act on the selection right away. Add and remove favorite
 * run in a coroutine tied to the fragment and do their work on the IO dispatcher. Images and
 * videos are turned into content Uris and sent to CGallery in one batch, while other files go
 * through the favorite DAO. The menu dialog is dismissed after the IO block returns, and
 * CGallery's completion callback later shows a toast and posts a delayed task.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import android.net.Uri
import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.cursor.isImage
import app.cursor.isVideo
import app.filesystem.local.isDirectory
import app.filesystem.local.pathOf
import app.favorite.task.FavoriteTaskOne
import app.favorite.task.FavoriteTaskThree
import app.favorite.task.FavoriteTaskTwo
import app.ui.util.PopupMenuBuilder
import com.fenvaro.photos.gallery.CGallery
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.other.getUriByPath
import com.quavitia.tools.filemanager.two.ui.other.showRenameDialog
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import gallery.data.ProgressCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every branch uses these values: builder supplies the Context, outer supplies the selection and
 * its fragment, and activity supplies the fragment manager.
 */
class MoreBottomMenuListener(
    val builder: PopupMenuBuilder,
    val outer: MoreBottomAction,
    val activity: MainActivity
): PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item is reported as not handled. Any other item returns true at the end, even an
        // id that matches no branch.
        item ?: return false

        when (item.itemId) {
            R.id.menu_properties_fm2 -> PropertiesDialog.newInstance(outer.selected).show(activity.supportFragmentManager, "main")
            R.id.menu_rename_fm2 -> {
                val file = outer.selected.first()
                // The directory flag is read before the dialog opens, so the callback uses the
                // value read then and does not check the file again after the rename.
                val isDirectory = file.isDirectory
                // Only the first selected file is renamed, whatever the size of the selection.
                showRenameDialog(outer.selected.first(), outer.fragment) {
                    if (isDirectory) {
                        outer.fragment.refreshFolder()
                    } else {
                        // A renamed plain file does not refresh the folder. Instead,
                        // FavoriteTaskOne is posted to the current thread's Looper after 1500 ms.
                        Handler().postDelayed(FavoriteTaskOne, 1500)
                    }
                }
            }
            R.id.menu_add_favorite_fm2 -> outer.fragment.launchWhenCreatedOnContext {

                withContext(Dispatchers.IO) {
                    val dao = AppDatabase.getDatabase().favoriteDao()
                    // Holds the Uris of media files. If no media file is selected, the list stays
                    // empty and CGallery is still called with it.
                    val files = mutableListOf<Uri>()
                    for (file in outer.selected) {
                        // 媒体文件交给图库收藏，其他文件存入数据库
                        if (file.mimeType.isImage || file.mimeType.isVideo) {
                            // When no Uri is returned, the file is sent to the DAO below, the same
                            // way as a non-media file.
                            val id = getUriByPath(file.pathOf(), builder.context, file.mimeType)
                            if (null == id || false == files.add(id)) {
                                dao.getFileFavoriteId(file)
                            }
                        } else {
                            dao.getFileFavoriteId(file)
                        }
                    }

                    CGallery.addToFavorite(builder.context, files, object : ProgressCallback {
                        override fun onSizeKnown(max: Int) {}
                        override fun onProgress(progress: Int) {}
                        override fun onComplete() {
                            // The coroutine moves to Dispatchers.Main before touching the
                            // fragment, on whatever thread onComplete is called.
                            CoroutineScope(Dispatchers.Main).launch {
                                outer.fragment.showFragmentToastById(R.string.add_favorite_fm2)
                                Handler().postDelayed(FavoriteTaskThree, 1000)
                            }
                        }
                    })
                    true
                }
                // This runs once withContext returns, which may be before CGallery calls
                // onComplete.
                outer.fragment.moreBottomDialog?.dismiss()
            }

            R.id.menu_remove_favorite_fm2 -> outer.fragment.launchWhenCreatedOnContext {
                withContext(Dispatchers.IO) {
                    val files = mutableListOf<Uri>()
                    for (file in outer.selected) {
                        // Unlike adding, a media file with no Uri is skipped here and gets no DAO
                        // fallback.
                        if (file.mimeType.isImage || file.mimeType.isVideo) {
                            val id = getUriByPath(file.pathOf(), builder.context, file.mimeType)
                            if (null != id) {
                                files.add(id)
                            }
                        } else {
                            // 非媒体文件从数据库移除
                            AppDatabase.getDatabase().favoriteDao().deleteFileItems(outer.selected)
                        }
                    }

                    CGallery.cancelFavorite(builder.context, files, object : ProgressCallback {
                        override fun onSizeKnown(max: Int) {}
                        override fun onProgress(progress: Int) {}
                        override fun onComplete() {
                            CoroutineScope(Dispatchers.Main).launch {
                                outer.fragment.showFragmentToastById(R.string.remove_favorite_fm2)
                                // FavoriteTaskTwo is posted 1000 ms after the removal toast is
                                // shown.
                                Handler().postDelayed(FavoriteTaskTwo, 1000)
                            }
                        }}
                    )
                    true
                }
                outer.fragment.moreBottomDialog?.dismiss()
            }
        }

        return true
    }
}
