/*
 * Deletes local file nodes and MediaStore items, optionally copying each one into a recycle-bin
 * folder first and recording it in the recycle table, then removes matching favorites. The UI
 * entry points show a confirmation dialog whose checkbox chooses between recycling and permanent
 * deletion. They then launch the suspend workers on a lifecycle scope. Each worker returns a pair:
 * items the system refused to delete, and items it deleted. On Android 11 or newer, the refused
 * items go into a MediaStore write or delete request started through the fragment; otherwise a
 * toast reports the result. Favorite changes are flushed once per batch, after the loop.
 */
package com.quavitia.tools.filemanager.two.ui.other

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.cursor.isAudio
import app.cursor.isImage
import app.cursor.isVideo
import app.filesystem.local.ActionSource
import app.filesystem.local.FileNode
import app.filesystem.local.LocalFileDocument
import app.filesystem.local.getRelativePath
import app.filesystem.local.uri
import common.kit.base.device.storage.ItemStore
import app.share.MediaFileActions
import app.convert.MediaItem2
import app.convert.getFileFavoriteId
import app.convert.getMediaFavoriteId
import app.theme.isAndroid11OrNewer
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.RecoverableTempException
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.showFragmentToast
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import com.quavitia.tools.folder.action.data.MFileActionState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs on the IO dispatcher. For each node, it copies the node into the recycle dir and inserts a
 * recycle row when asked, then deletes the original. If the delete reports Failure, the recycle
 * row and the copy are rolled back, so the bin does not list a file that still exists. Returns
 * (remnant, deleted), both filled by each node's delete call.
 */
suspend fun Collection<FileNode>.deleteMFileSuspend(
    isSaveRecycle: Boolean
): Pair<List<FileNode>, List<FileNode>> = withContext(Dispatchers.IO) {
    val favoriteDao = AppDatabase.getDatabase().favoriteDao()
    val recycleDao = AppDatabase.getDatabase().recycleDao()
    val recycleDir = createRecycleBinDir()?.let { LocalFileDocument(it) }
    val tempSuccessFile = arrayListOf<FileNode>()
    val emptySourceFiles = arrayListOf<ActionSource>()
    val emptyTargetFiles = arrayListOf<ActionSource>()
    val recoverableSecurityException = arrayListOf<FileNode>()
    val deletedFile = arrayListOf<FileNode>()
    val remnantFile = arrayListOf<FileNode>()
    try {
        this@deleteMFileSuspend.forEach {
            // return@forEach skips only the current element, so after cancellation the loop still
            // runs over the remaining items but does no work on any of them.
            if (!isActive) {
                return@forEach
            }
            var recycleItem: FileNode? = null
            var recycleItemId: Long? = null
            if (isSaveRecycle) {
                // tempSuccessFile is shared across iterations, so the copy made for this item is
                // read as the last element. If recycleDir is null, status is null, which is not
                // Failure, but no copy is added.
                val status = recycleDir?.copyFiles(
                    false,
                    false,
                    null,
                    it,
                    tempSuccessFile,
                    emptySourceFiles,
                    emptyTargetFiles
                )
                if (status != MFileActionState.Failure) {
                    recycleItem = tempSuccessFile.lastOrNull()
                    if (recycleItem != null) {
                        // The node's relative path is passed for both of the last two parameters.
                        recycleItemId = recycleDao.insertFile(
                            recycleItem,
                            it.getRelativePath(),
                            it.getRelativePath()
                        )
                    }
                }
            }
            // deletedFile and remnantFile accumulate across all iterations and form the returned
            // pair.
            val status = it.delete(true, deletedFile, recoverableSecurityException, remnantFile)
            if (status != MFileActionState.Failure) {
                // Walks the whole accumulated deleted list, including files deleted in earlier
                // iterations.
                deletedFile.forEach { file ->
                    file.getFileFavoriteId()?.run { favoriteDao.removeFavorite(this) }
                }
            } else {
                // Undoes the recycle bookkeeping for this item only, because its original could
                // not be deleted.
                recycleItemId?.run { recycleDao.deleteById(this) }
                recycleItem?.delete2(false)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    FavoriteHelper.instance.flush()
    return@withContext Pair(remnantFile, deletedFile)
}

/**
 * Returns silently when the fragment is detached. Cancelling the dialog also invokes call, so the
 * caller is notified either way.
 */
fun Collection<FileNode>.deleteMFile(
    fragment: Fragment,
    call: () -> Unit
) {
    val act = fragment.activity ?: return
    createDeleteDialog(act, {
        deleteMFileNoDialog(fragment, call, it)
    }, call).show()
}

fun Collection<FileNode>.deleteMFileNoDialog(
    fragment: Fragment,
    call: () -> Unit,
    saveRecycle: Boolean
) {
    // The work runs once the fragment's lifecycle has reached at least CREATED.
    fragment.lifecycleScope.launchWhenCreated {
        val (remnantFiles, deletedFiles) = deleteMFileSuspend(saveRecycle)
        // Items the system refused are handed to a MediaStore consent request only on Android 11
        // or newer. On older versions they are dropped and only the toast branch runs.
        if (remnantFiles.isNotEmpty() && isAndroid11OrNewer()) {
            try {
                val contentResolver = App.instance.contentResolver
                val pendingIntent = if (saveRecycle) {
                    MediaStore.createWriteRequest(contentResolver, remnantFiles.map { it.uri })
                } else {
                    MediaStore.createDeleteRequest(contentResolver, remnantFiles.map { it.uri })
                }
                fragment.startIntentSender(
                    pendingIntent.intentSender,
                    if (saveRecycle) {
                        // The pair of WaitScopeType and items is passed along with the intent
                        // sender, so the recycle choice stays linked to the refused items.
                        WaitScopeType.DELETE_WITH_RECYCLE to remnantFiles
                    } else {
                        WaitScopeType.DELETE to remnantFiles
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                if (deletedFiles.isNotEmpty()) {
                    if (saveRecycle) {
                        showFragmentToast(
                            fragment,
                            fragment.getString(R.string.hint_success_save_recycle_fm2)
                        )
                    } else {
                        showFragmentToast(
                            fragment,
                            fragment.getString(R.string.hint_success_delete_fm2)
                        )
                    }
                } else {
                    showFragmentToastById(fragment, R.string.cloud_feed_delete_failed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs after the consent request has been started, not after the user answers it.
        call()
    }
}

fun Collection<MediaItem2>.deleteMediaAndFileData(
    fragment: Fragment,
    call: () -> Unit = {}
) {
    val act = fragment.activity ?: return
    val remnantFiles = arrayListOf<FileNode>()
    val remnantUris = arrayListOf<MediaItem2>()
    try {
        act.lifecycleScope.launch(Dispatchers.Main) {
            forEach {
                if (!it.uri.toString().startsWith("file://") && (isImage(it.mimeType) || isVideo(it.mimeType) || isAudio(
                        it.mimeType
                    ))
                ) {
                    // An item whose path has no MediaStore row is dropped from both groups.
                    it.path.getUriByPath(act, it.mimeType)?.run {
                        it.uri = this
                        remnantUris.add(it)
                    }
                } else {
                    val folder = ItemStore.getInstance().getCurrentFolder()
                    val node = withContext(Dispatchers.Main) {
                        folder.fromPath(it.path)?.unwrap()
                    }
                    // For an existing regular file, the child named like the item is taken from
                    // the resolved node. For anything else, such as a directory or a missing path,
                    // the node itself is used.
                    if (
                        File(it.path).exists() && File(
                            it.path
                        ).isFile
                    ) {
                        node?.findChildByName(it.name)?.run { remnantFiles.add(this) }
                    } else {
                        node?.run { remnantFiles.add(this) }
                    }
                }
            }
            createDeleteDialog(act, {
                // When both groups are non-empty, each batch gets the same call, so it can fire
                // twice.
                if (remnantFiles.isNotEmpty()) {
                    remnantFiles.deleteMFileNoDialog(fragment, call, saveRecycle = it)
                }
                if (remnantUris.isNotEmpty()) {
                    remnantUris.deleteMediaDataNoDialog(fragment, call, saveRecycle = it)
                }
            }).show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Mirrors the file-node worker for media items, with two differences. A copy counts only when
 * copyFiles reports exactly Success. Rollback happens in the finally block whenever deleteMedia
 * did not return true, including when it threw.
 */
suspend fun Collection<MediaItem2>.deleteMediaDataSuspend(
    isSaveRecycle: Boolean
): Pair<List<MediaItem2>, List<MediaItem2>> =
    withContext(Dispatchers.IO) {
        val remnantFile = arrayListOf<MediaItem2>()
        val deletedFile = arrayListOf<MediaItem2>()
        try {
            val favoriteDao = AppDatabase.getDatabase().favoriteDao()
            val recycleDao = AppDatabase.getDatabase().recycleDao()
            val recycleDir = createRecycleBinDir()?.let { LocalFileDocument(it) }
            val tempSuccessFile = arrayListOf<FileNode>()
            // These lists receive copyFiles output that this function never reads.
            val noUse1 = arrayListOf<ActionSource>()
            val noUse2 = arrayListOf<ActionSource>()
            this@deleteMediaDataSuspend.forEach { mediaItem ->
                if (!isActive) {
                    return@forEach
                }
                var recycleItem: FileNode? = null
                var recycleItemId: Long? = null
                var isDeleted = false
                try {
                    if (isSaveRecycle) {
                        recycleDir?.run {
                            val status = copyFiles(
                                false,
                                false,
                                null,
                                mediaItem,
                                tempSuccessFile,
                                noUse1,
                                noUse2
                            )
                            if (status == MFileActionState.Success) {
                                recycleItem = tempSuccessFile.lastOrNull()
                                if (recycleItem != null) {
                                    // Stores the media path and display name with the recycle row.
                                    recycleItemId = recycleDao.insertFile(
                                        recycleItem,
                                        mediaItem.path,
                                        mediaItem.displayName
                                    )
                                }
                            }
                        }
                    }
                    isDeleted = MediaFileActions.instance.deleteMedia(mediaItem)
                    if (isDeleted) {
                        deletedFile.add(mediaItem)
                        mediaItem.getMediaFavoriteId()?.run {
                            favoriteDao.removeFavorite(this)
                        }
                    }
                } catch (e: Exception) {
                    // Only these exceptions mark an item for the later consent request. Any other
                    // exception leaves the item neither deleted nor a remnant.
                    if ((isAndroid11OrNewer() && e is RecoverableSecurityException) || e is RecoverableTempException) {
                        remnantFile.add(mediaItem)
                    }
                    e.printStackTrace()
                } finally {
                    if (!isDeleted) {
                        recycleItemId?.run { recycleDao.deleteById(this) }
                        recycleItem?.delete2(false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FavoriteHelper.instance.flush()
        return@withContext remnantFile to deletedFile
    }

/**
 * Launches a coroutine whose only action is to start deleteMediaDataNoDialog, which launches its
 * own coroutine on the same scope.
 */
fun Collection<MediaItem2>.deleteMediaData(
    fragment: Fragment,
    call: () -> Unit = {}
) {
    val act = fragment.activity ?: return
    createDeleteDialog(act, {
        fragment.lifecycleScope.launchWhenCreated {
            deleteMediaDataNoDialog(fragment, call, saveRecycle = it)
        }
    }, call).show()
}

fun Collection<MediaItem2>.deleteMediaDataNoDialog(
    fragment: Fragment,
    call: () -> Unit = {},
    saveRecycle: Boolean
) {
    // call fires only when some items were deleted without a consent request. It does not fire
    // when the request was started or when nothing was deleted.
    fragment.lifecycleScope.launchWhenCreated {
        val list = deleteMediaList(fragment, saveRecycle)
        if (list != null && list.size > 0) {
            call()
        }
    }
}

/**
 * Returns null when a consent request was started on Android 11 or newer. Otherwise it shows a
 * toast and returns the deleted items, which may be an empty list.
 */
suspend fun Collection<MediaItem2>.deleteMediaList(
    fragment: Fragment,
    saveRecycle: Boolean
): List<MediaItem2>? {
    val (remnantUris, deletedFiles) = deleteMediaDataSuspend(saveRecycle)
    if (remnantUris.isNotEmpty() && isAndroid11OrNewer()) {
        try {
            val contentResolver = App.instance.contentResolver
            val pendingIntent = if (saveRecycle) {
                MediaStore.createWriteRequest(contentResolver, remnantUris.map {
                    toMediaStoreUri(it.uri, it.mimeType)
                })
            } else {
                MediaStore.createDeleteRequest(contentResolver, remnantUris.map {
                    toMediaStoreUri(it.uri, it.mimeType)
                })
            }
            // If the refused items list is empty, or the device is older than Android 11, this
            // branch is skipped and the toast path below runs instead.
            fragment.startIntentSender(
                pendingIntent.intentSender,
                if (saveRecycle) {
                    WaitScopeType.DELETE_WITH_RECYCLE to remnantUris
                } else {
                    WaitScopeType.DELETE to remnantUris
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    if (deletedFiles.isNotEmpty()) {
        if (saveRecycle) {
            showFragmentToast(
                fragment,
                fragment.getString(R.string.hint_success_save_recycle_fm2)
            )
        } else {
            showFragmentToast(
                fragment,
                fragment.getString(R.string.hint_success_delete_fm2)
            )
        }
    } else {
        showFragmentToastById(fragment, R.string.cloud_feed_delete_failed)
    }
    return deletedFiles
}

/**
 * Builds the recycle bin as a folder named file_manager_2_recycle_bin, inside a directory named
 * .nomedia, inside the app's external cache dir. Returns null if there is no external cache or if
 * either level cannot be created.
 */
private fun createRecycleBinDir(): File? {
    val mExternalCacheDir = App.instance.externalCacheDir
    if (mExternalCacheDir != null) {
        val externalCacheDir = if (mExternalCacheDir.exists() ||
            mExternalCacheDir.mkdirs()
        ) {
            mExternalCacheDir
        } else {
            return null
        }
        // Each mkdirs call creates any missing parent, so a missing .nomedia directory is created
        // together with the bin.
        val recycleFile = File(File(externalCacheDir, ".nomedia"), "file_manager_2_recycle_bin")
        if (recycleFile.exists() || recycleFile.mkdirs()) {
            return recycleFile
        }
    }
    return null
}

/**
 * The JvmName lets Java callers use a plain function that takes the path as its first argument.
 */
@JvmName("uriOfPath")
fun getUriByPath(path: String, act: Context, mimeType: String): Uri? = path.getUriByPath(act, mimeType)

/**
 * Chooses the collection by MIME type: video, then audio, and anything else falls back to images.
 * It then looks for a row whose DATA column equals this path. For example, a matching row with _ID
 * 42 yields the collection URI with /42 appended. Returns null when the cursor is null or there is
 * no match.
 */
fun String.getUriByPath(act: Context, mimeType: String): Uri? {
    val uri = when {
        isVideo(mimeType) -> {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        isAudio(mimeType) -> {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        else -> {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }
    val cursor = act.contentResolver.query(
        uri,
        arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA),
        MediaStore.Files.FileColumns.DATA + " = ? ",
        arrayOf(this),
        null
    )
    cursor?.use {
        // Only the first matching row is used when several rows share the path.
        if (it.moveToFirst()) {
            val idx = it.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val id = it.getLong(idx)
            return ContentUris.withAppendedId(uri, id)
        }
    }
    return null
}

/**
 * Until the checkbox is toggled, the summary text is whatever the layout defines. The listener
 * replaces it on each change.
 */
fun createDeleteDialog(act: FragmentActivity, call: (Boolean) -> Unit, cancel: () -> Unit = {}): AlertDialog {
    val builder = AlertDialog.Builder(act, R.style.AlertDialogTheme)
        .setTitle(R.string.menu_delete_file_fm)
    val deleteView = LayoutInflater.from(act).inflate(R.layout.dialog_action_delete_fm2, null)
    val checkBox = deleteView.findViewById<CheckBox>(R.id.cb_action_delete_fm2)
    val tvSummary = deleteView.findViewById<TextView>(R.id.tv_summary_delete_fm2)
    checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            tvSummary?.setText(R.string.hint_delete_permanently_fm2)
        } else {
            tvSummary?.setText(R.string.hint_delete_save_recycle_fm2)
        }
    }
    builder.setView(deleteView)
    // If the layout has no checkbox, the positive button dismisses the dialog without invoking
    // call.
    builder.setPositiveButton(R.string.menu_delete_file_fm) { dialog, which ->
        // A checked box means "delete permanently", so the recycle flag is its inverse
        checkBox?.run { call.invoke(!isChecked) }
    }
    // cancel runs only from this button. Dismissing the dialog any other way invokes neither
    // callback.
    builder.setNegativeButton(R.string.cancel) { dialog, which ->
       cancel.invoke()
    }
    return builder.create()
}
