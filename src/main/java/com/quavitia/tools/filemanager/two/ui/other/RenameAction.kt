/*
 * Renames files, media items and favorites on device storage, and keeps MediaStore and the app's
 * Room tables matched to the new names. A rename starts in showEditNameDialog, which collects a
 * new base name. The kept suffix is appended, and renameFileItem or renameMediaItem runs on the IO
 * dispatcher. renameFileItem calls renameAndCollect, which either changes the MediaStore display
 * name (Android 11+ with a media URI) or renames on disk and rewrites MediaStore paths; favorite
 * and file rows are then repointed. Items rejected with RecoverableSecurityException are
 * collected, and requestRenamePermission asks the system for write consent on their URIs.
 */
package com.quavitia.tools.filemanager.two.ui.other

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.cursor.isDir
import app.share.MediaFileActions
import app.file.util.getMimeType
import app.theme.isAndroid11OrNewer
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardUtil as KeyboardUtils
import app.convert.MediaItem2
import app.convert.getFileFavoriteId
import app.convert.getMediaFavoriteId
import common.kit.base.device.storage.ItemStore
import app.filesystem.local.ActionSource
import app.filesystem.local.FileNode
import app.filesystem.local.fileName
import app.filesystem.local.isDir
import app.filesystem.local.isWritable
import app.filesystem.local.path
import app.filesystem.local.rawMimeType
import app.filesystem.local.uri
import app.filesystem.local.toActionState
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteFolder
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.media.ApksLoader
import com.quavitia.tools.folder.action.data.MFileActionState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * MediaStore Files collection on the "external" volume; used as the generic table for path
 * updates, and by queryMediaUri as the marker for types that are not image, audio or video.
 */
val BASE_FILE_URI: Uri = MediaStore.Files.getContentUri(
    "external"
)

// 把媒体库中旧路径的条目改成新路径（目录时递归处理其中的文件）
private fun updateMediaStoreRecursive(context: Context, file: File, path: String, newPath: String) {
    // As called from renameAndCollect, path is the entry's current location and newPath its
    // location before the rename, so the updates below move rows still stored under the old path
    // to the current one.
    if (file.isFile) {
        val oldExists = file.exists()
        val newExists = File(newPath).exists()
        val mediaUri2 = getMediaUriForPath(path)
        // Finds the row stored under newPath in the image, audio or video collection chosen from
        // path's MIME type; null when the type maps to the Files table or no row matches.
        val mediaUri = queryMediaUri(context, newPath, path)
        // Takes the last path segment, e.g. "/sdcard/A/b.jpg" gives "b.jpg".
        val name = path.substring(path.lastIndexOf("/") + 1)
        val ss = "mediaUri是:$mediaUri"

        // Below Android 11, or when no typed media row exists, rows are rewritten directly by
        // their DATA column; on Android 11+ with a media row only the scan below runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || mediaUri == null) {
            var rows = 0
            val now1 = System.currentTimeMillis()
            try {
                // With a typed media row the display name is also written; otherwise only DATA
                // changes.
                if (mediaUri != null) {
                    rows = context.contentResolver.update(
                        BASE_FILE_URI, ContentValues().apply {
                            put(MediaStore.Files.FileColumns.DATA, path)
                            put(MediaStore.Files.FileColumns.DISPLAY_NAME, name)
                        }, "${MediaStore.Files.FileColumns.DATA}=?", arrayOf(newPath)
                    )

                } else {
                    rows = context.contentResolver.update(
                        BASE_FILE_URI, ContentValues().apply {
                            put(MediaStore.Files.FileColumns.DATA, path)
                        }, "${MediaStore.Files.FileColumns.DATA}=?", arrayOf(newPath)
                    )
                }
                val now2 = System.currentTimeMillis()
            } catch (e: Exception) {
                // Update failures are only printed, and the scan below still runs.
                e.printStackTrace()
            }
        }
        // Both the current and the earlier location are scanned; the completion listener ignores
        // its results.
        scanPaths(context, MediaScannerConnection.OnScanCompletedListener { _, _ -> }, path, newPath)

    } else if (file.isDirectory) {
        // Directories recurse into each child, appending the child's name to both paths; a null
        // listing (e.g. unreadable directory) leaves nothing to do.
        file.listFiles()?.mapNotNull {
            it?.let {
                updateMediaStoreRecursive(
                    context, it, "$path/${it.name}", "$newPath/${it.name}"
                )
            }
        }
    }
}

/**
 * Renames oldFile to displayName inside the same parent directory and puts the resulting node from
 * ItemStore into successList. It returns Failure only when a RecoverableSecurityException reaches
 * the outer catch on Android 10+, after oldFile is added to errorList.
 */
fun renameAndCollect(
    oldFile: FileNode, displayName: String, successList: MutableList<FileNode>,
    failList: MutableList<FileNode>, errorList: MutableList<FileNode>
): MFileActionState {
    try {
        val oldPath = oldFile.path()
        val oldRealFile = File(oldPath)
        if (oldRealFile.exists()) {
            // Parent directory of the old path, e.g. "/sdcard/A/b.jpg" gives "/sdcard/A" and, with
            // displayName "c.jpg", newPath "/sdcard/A/c.jpg".
            val newDirPath = oldPath.subSequence(0, oldPath.lastIndexOf("/"))
            val newPath = "$newDirPath${File.separator}${displayName}"
            val mediaUri = getUriByPath(oldPath, App.context, oldFile.mimeType)
            // On Android 11+ with a MediaStore URI, the rename goes through the resolver (display
            // name plus DATE_MODIFIED in seconds); otherwise File.renameTo renames on disk.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mediaUri != null) {
                try {
                    val contentResolver = App.context.contentResolver
                    val values = ContentValues()
                    values.put(
                        MediaStore.Images.Media.DATE_MODIFIED,
                        System.currentTimeMillis() / 1000
                    )
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                    val rows = contentResolver.update(mediaUri, values, null, null)
                    if (rows >= 0) {
                        // The renamed node is looked up in ItemStore's tree from oldFile's path
                        // and displayName; when the lookup yields null, successList stays empty.
                        ItemStore.holder.root.findFileByPath(oldFile.path())?.unwrap()?.findChildByName(displayName)?.let {
                            successList.add(it)
                        }
                    }
                } catch (e: Exception) {
                    // Rethrown so the outer catch can record the item in errorList for a consent
                    // request; other errors are printed and swallowed.
                    if (e is RecoverableSecurityException) throw e
                    e.printStackTrace()
                }
            } else if (oldRealFile.renameTo(File(newPath))) {
                val newNode = ItemStore.holder.root.findFileByPath(oldFile.path())?.unwrap()?.findChildByName(displayName)
                // For a renamed directory, every file below it gets its MediaStore row moved from
                // the old prefix to the new one, and both directory paths are then scanned.
                if (newNode != null && newNode.rawMimeType?.isDir() == true) {
                    updateMediaStoreRecursive(
                        App.context,
                        File(newNode.path()),
                        newNode.path(),
                        oldFile.path()
                    )
                    scanPaths(
                        App.context, MediaScannerConnection.OnScanCompletedListener { _, _ -> },
                        newNode.path(), oldFile.path()
                    )
                }
                if (newNode != null) {
                    successList.add(newNode)
                    // 更新MediaStore
                    updateMediaStoreEntry(newNode, displayName, oldFile)
                }
            }
        }
    } catch (e: Exception) {
        // Only RecoverableSecurityException on Android 10+ is recorded; any other exception falls
        // through to the default result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
            errorList.add(oldFile)
            return MFileActionState.Failure
        }
    }
    // Reached by every outcome that did not record a permission error, including a successful
    // rename; callers read success from successList.
    return false.toActionState()
}

/**
 * 更新媒体库
 */
fun scanPaths(
    context: Context?, listener: MediaScannerConnection.OnScanCompletedListener?, vararg pathsArray: String
) {
    // Passing null MIME types lets the scanner infer each file's type; context and listener may be
    // null.
    MediaScannerConnection.scanFile(
        context, pathsArray, null, listener
    )
}

fun MediaItem2.showRenameDialogForMedia(
    fragment: Fragment, notify: (() -> Unit)? = null
) {
    // The user edits only the base name and the suffix is reattached, e.g. "a.b.mp4" shows "a.b"
    // and renames to newName + ".mp4".
    val (name, suffix) = (name).splitNameAndSuffix()
    showEditNameDialog(fragment, name) { newName ->
        fragment.launchWhenCreatedOnContext {
            // The renamed item in the third element is not used here; only the URIs and items that
            // need write consent are passed on.
            val (uris, waitList) = renameMediaItem(this@showRenameDialogForMedia, newName + suffix)
            fragment.requestRenamePermission(uris, waitList, newName + suffix)
            // notify runs after the rename attempt finishes, whether or not it succeeded.
            notify?.invoke()
        }
    }
}

fun showRenameDialog(file: FileNode, fragment: Fragment, notify: () -> Unit) = file.showRenameDialogForFile(fragment, notify)

fun FileNode.showRenameDialogForFile(
    fragment: Fragment, notify: () -> Unit
) {
    // The suffix is split off only for writable nodes; otherwise the whole name, extension
    // included, is shown for editing and the suffix stays empty.
    var name = fileName
    var suffix = ""
    if (isWritable) {
        val (n, s) = name.splitNameAndSuffix()
        name = n
        suffix = s
    }
    showEditNameDialog(fragment, name) { newName ->
        fragment.launchWhenCreatedOnContext {
            val (uris, waitList) = renameFileItem(this@showRenameDialogForFile, newName + suffix)
            fragment.requestRenamePermission(uris, waitList, newName + suffix)
            notify()
        }
    }
}

/**
 * From Android 11, items the app may not write go to the system's write consent; once the user
 * agrees, dealIntentSenderWaitData retries the rename with [newName].
 */
private fun Fragment.requestRenamePermission(uris: List<Uri>, waitList: Collection<ActionSource>, newName: String) {
    // Nothing is requested when no URIs were collected or before Android 11, where
    // MediaStore.createWriteRequest is not available.
    if (uris.isEmpty() || !isAndroid11OrNewer()) return
    try {
        val pendingIntent = MediaStore.createWriteRequest(App.context.contentResolver, uris)
        // The Triple carries the scope tag, the items waiting for consent and the target name.
        startIntentSenderForRename(pendingIntent.intentSender, Triple(WaitScopeType.RENAME, waitList, newName))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun showEditNameDialog(
    fragment: Fragment, lastName: String, callback: (String) -> Unit
) {
    // The dialog is built on the host activity; a fragment without an activity shows nothing.
    val context = fragment.activity ?: return
    fragment.launchWhenCreatedOnContext {
        val alert = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        alert.setTitle(R.string.title_rename_fm2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_action_rename_fm2, null)
        val edtRename = view.findViewById<EditText>(R.id.edt_c_d_fm)
        edtRename?.setText(lastName)
        edtRename?.setSelection(edtRename.text?.length ?: 0)
        // The length limit is the current name's length capped at 22, e.g. 5 for "photo" and 22
        // for a 30-character name.
        val arrF = arrayOf<InputFilter>(
            MaxTextLengthFilter(
                lastName.length.coerceAtMost(22)
            )
        )
        edtRename?.filters = arrF

        alert.setView(view)
        alert.setPositiveButton(R.string.title_rename_fm2) { _, _ ->
            val str = edtRename?.text?.toString() ?: ""
            // Empty input shows a toast and an unchanged name calls nothing; in both cases the
            // dialog still closes, as AlertDialog buttons dismiss it.
            if (str.isEmpty()) {
                Toast.makeText(
                    App.context, R.string.main_name_noempty, Toast.LENGTH_SHORT
                ).show()
                return@setPositiveButton
            } else if (str == lastName) {
                return@setPositiveButton
            } else {
                callback.invoke(str)
            }
        }
        alert.setNegativeButton(R.string.cancel) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        // On dismiss, focus is cleared and the soft input hidden, then hidden again after 100 ms
        // through the activity's lifecycle scope.
        alert.setOnDismissListener {
            edtRename?.clearFocus()
            edtRename?.showSoftInputOnFocus = false
            edtRename?.let {
                KeyboardUtils.hideSoftInput(context, it)
            }
            context.lifecycleScope.launchWhenCreated {
                delay(100L)
                KeyboardUtils.hideKeyboard(context)
            }
        }
        val alertDialog1 = alert.create()
        alertDialog1.show()
        // The dialog is dismissed when the fragment stops; the observer removes itself so it acts
        // only once.
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    alertDialog1.dismiss()
                    fragment.lifecycle.removeObserver(this)
                }
            }
        })
        edtRename?.isFocusable = true
        edtRename?.isFocusableInTouchMode = true
        edtRename?.requestFocus()
        // This pause suspends the coroutine without blocking the main thread, so the dialog is
        // already shown when the soft input is requested.
        delay(200)
        edtRename?.let {
            KeyboardUtils.showSoftInput(context, it)
        }
        // Buttons exist only once the dialog has been shown, so the positive button is fetched
        // after show().
        val btnOk = alertDialog1.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
        btnOk?.setTextColor(ContextCompat.getColor(App.context, R.color.text_first_fm2))
        edtRename?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The rename button is disabled while the field is empty; the empty check in the
                // click handler is a second guard.
                alertDialog1.getButton(android.app.AlertDialog.BUTTON_POSITIVE)?.isEnabled = !s.isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }
}

/**
 * Resolves this media item to a file node and opens the file rename dialog on it: a directory uses
 * the node found at dataPath, and a file uses that node's child named by name.
 */
fun MediaItem2.translateToFileRenameAction(
    fragment: Fragment, notify: () -> Unit
) {
    fragment.launchWhenCreatedOnContext {
        val root = ItemStore.holder.root
        // The tree lookup runs on the main dispatcher; if it finds nothing, no dialog is shown.
        val holderFolder = withContext(Dispatchers.Main) {
            root.findFileByPath(dataPath)?.unwrap()
        }
        if (mimeType.isDir()) {
            val folder = holderFolder
            folder?.showRenameDialogForFile(fragment) { notify() }
        } else {
            val fileNode = holderFolder?.findChildByName(name)
            fileNode?.showRenameDialogForFile(fragment) { notify() }
        }
    }
}

/**
 * A favorite is a file on disk, so it is renamed through its file node; [renameFileItem] renames
 * a MediaStore entry with it and moves the favorite's row to the new name and path.
 */
fun renameFavorite(favorite: FavoriteFolder, fragment: Fragment, notify: () -> Unit) =
    favorite.translateToFileRenameAction(fragment, notify)

// 更新MediaStore
private fun updateMediaStoreEntry(newNode: FileNode, displayName: String, oldFile: FileNode) {
    // Moves the Files-table row stored under the old path to the new path and display name, then
    // scans both locations.
    val contentResolver = App.context.contentResolver
    val contentUri = MediaStore.Files.getContentUri("external")
    val values = ContentValues()
    values.put(MediaStore.MediaColumns.DATA, newNode.path())
    values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
    contentResolver.update(contentUri, values, "${MediaStore.MediaColumns.DATA}=?", arrayOf(oldFile.path()))
    scanPaths(
        App.context, MediaScannerConnection.OnScanCompletedListener { _, _ -> }, newNode.path(), oldFile.path()
    )
}

/**
 * Picks the typed collection from the MIME type's substring, e.g. "image/png" gives the Images
 * collection; any other type gives the Files table.
 */
private fun getMediaUriForPath(path: String): Uri {
    val mimeType = File(path).getMimeType()
    val mediaUri = when {
        mimeType.contains("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        mimeType.contains("audio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        mimeType.contains("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else -> BASE_FILE_URI
    }
    return mediaUri
}

/**
 * Reads RELATIVE_PATH of the Files row whose DATA equals path; returns null if no row matches or
 * the device is older than Android 10.
 */
private fun queryRelativePath(context: Context, path: String, newPath: String): String? {
    var relativePath: String? = null
    val mimeType = File(newPath).getMimeType()
    val k = context.contentResolver.query(
        BASE_FILE_URI, null, MediaStore.Files.FileColumns.DATA + "= ?", arrayOf(path), null
    )

    if (k != null && k.moveToFirst() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val pathCOL = k.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
        relativePath = k.getString(pathCOL)
    }
    k?.close()
    return relativePath
}

private fun queryMediaUri(context: Context, newPath: String, path: String): Uri? {
    var mediaUri: Uri? = null
    val mimeType2 = getMediaUriForPath(path)
    // Types kept only in the Files table yield null, which makes updateMediaStoreRecursive take
    // the direct-update branch.
    if (mimeType2 == BASE_FILE_URI) return null
    // Matches the row by newPath in the chosen collection and builds its content URI from _ID,
    // e.g. id 42 appended to the Images collection URI.
    val mk = context.contentResolver.query(
        mimeType2, null, MediaStore.Files.FileColumns.DATA + "= ?", arrayOf(newPath), null
    )
    if (mk != null && mk.moveToFirst()) {
        val pathCOL = mk.getColumnIndex(MediaStore.MediaColumns.DATA)
        val idCOL = mk.getColumnIndex(MediaStore.MediaColumns._ID)
        val dataPath = mk.getString(pathCOL)
        val mediaId = mk.getLong(idCOL)
        mediaUri = ContentUris.withAppendedId(mimeType2, mediaId)
    }
    mk?.close()
    return mediaUri
}


/**
 * Returns the suffix from the last dot inclusive: "a.tar.gz" gives ".gz", "readme" gives "", and
 * ".bashrc" gives ".bashrc", unlike splitNameAndSuffix.
 */
fun String.getFileSuffix(): String = lastIndexOf(".").let {
    if (it == -1) return ""
    substring(lastIndexOf("."))
}

/**
 * A dot at index 0 is not treated as a suffix: ".nomedia" gives (".nomedia", ""), "a.b.mp4" gives
 * ("a.b", ".mp4").
 */
fun String.splitNameAndSuffix(): Pair<String, String> {
    val suffixIndex = this.lastIndexOf('.')
    val name = if (suffixIndex > 0) substring(0, suffixIndex) else this
    val suffix = if (suffixIndex > 0) substring(suffixIndex) else ""
    return name to suffix
}

/**
 * Runs on IO and returns the URIs that need write consent, the matching items, and the renamed
 * item, or null on failure. On success the file table row under the old dataPath and any favorite
 * row are repointed before the item's own path and name change.
 */
suspend fun renameMediaItem(mediaItem: MediaItem2, newName: String)
        : Triple<MutableList<Uri>, MutableList<MediaItem2>, MediaItem2?> =
    withContext(Dispatchers.IO) {
        var needQuestPermissionList = ArrayList<Uri>()
        var waitList = ArrayList<MediaItem2>()
        var targetItem: MediaItem2? = mediaItem
        // The item's URI is replaced with the toMediaStoreUri result before renaming, so any URI
        // collected for consent below is that value.
        mediaItem.uri = toMediaStoreUri(mediaItem.uri, mediaItem.name)
        try {
            val newPath = MediaFileActions.renameMedia(mediaItem, newName)
            if (newPath != null) {
                val id = mediaItem.getMediaFavoriteId()
                AppDatabase.database.fileDao().updateByPath(
                    mediaItem.dataPath, newName, newPath
                )
                if (id != null) {
                    AppDatabase.database.favoriteDao().updateNameAndPath(
                        id, newName, newPath
                    )
                }
                mediaItem.path = newPath
                mediaItem.name = newName
            } else {
                targetItem = null
            }
        } catch (e: Exception) {
            // Permission errors are collected only on Android 11+, where a write request can be
            // made; every failure clears targetItem.
            if (isAndroid11OrNewer() && e is RecoverableSecurityException) {
                needQuestPermissionList.add(mediaItem.uri)
                waitList.add(mediaItem)
            }
            targetItem = null
        }
        Triple(needQuestPermissionList, waitList, targetItem)
    }

suspend fun renameFileItem(mediaItem: FileNode, newName: String)
        : Pair<MutableList<Uri>, MutableList<FileNode>> =
    withContext(Dispatchers.IO) {
        val oldPath = mediaItem.path()
        // The favorite id is read before the rename, while the node still has its old path.
        val id = mediaItem.getFileFavoriteId()

        val successList = ArrayList<FileNode>()
        val failList = ArrayList<FileNode>()
        val errorList = ArrayList<FileNode>()

        val needQuestPermissionList = ArrayList<Uri>()
        val waitList = ArrayList<FileNode>()

        val reResult = renameAndCollect(mediaItem, newName, successList, failList, errorList)

        // Only the first successful node counts; with none, no database rows change.
        val targetItem = successList.firstOrNull()

        targetItem?.let {
            val favoriteDao = AppDatabase.database.favoriteDao()
            // For directories, stored paths under the old
            // prefix are rewritten. The length passed is the old path's length plus one, e.g.
            // "/sdcard/A" gives 10.
            val childSize = if (targetItem.isDir) {
                val size = oldPath.length + 1
                val favoriteChildCount = favoriteDao.replaceDataPrefix(
                    oldPath, targetItem.path(), size
                )
                val fileChildCount = AppDatabase.database.fileDao().replaceDataPrefix(
                    oldPath, targetItem.path(), size
                )
                val fileCount = AppDatabase.database.fileDao().updateByPath(
                    oldPath, newName, targetItem.path()
                )
                // The directory's own favorite row is renamed by id; with no favorite id this adds
                // 0.
                val size2 = mediaItem.getFileFavoriteId()?.let { it1 ->
                    favoriteDao.renameById(
                        it1, newName, targetItem.path()
                    )
                } ?: 0
                // childSize counts only changed favorite rows; file-table counts do not affect the
                // reload below.
                favoriteChildCount + size2
            } else {
                val fileCount = AppDatabase.database.fileDao().updateByPath(
                    oldPath, newName, targetItem.path()
                )
                if (id != null) {
                    val favoriteChildCount = favoriteDao.updateNameAndPath(
                        id, newName, targetItem.path()
                    )
                    ApksLoader.updatePath(oldPath, targetItem.path())
                }
                // A single file yields 0, so FavoriteHelper is not reloaded here even when its
                // favorite row was updated.
                0
            }
            if (childSize > 0) {
                // join waits for the favorites reload to finish before the result is returned.
                FavoriteHelper.reload().join()
            }
        }

        // Only writable items from errorList are queued for a consent request, by their URI.
        for (item in errorList) {
            if (item.isWritable) {
                needQuestPermissionList.add(item.uri)
                waitList.add(item)
            }
        }

        return@withContext needQuestPermissionList to waitList
    }
