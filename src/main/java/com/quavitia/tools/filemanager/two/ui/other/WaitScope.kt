/*
 * Parks file actions that need the user's consent through a system IntentSender and resumes them
 * when the result comes back. The two start functions take a request code from the shared counter,
 * store the pending action in waitRecycle or waitRename under that code, then launch the sender.
 * The fragment's result callback must later pass the same code to dealIntentSenderWaitData. On
 * RESULT_OK it removes the entry, so each code is acted on at most once, and then either retries
 * the recycle deletion or asks the user to confirm the rename again.
 */
package com.quavitia.tools.filemanager.two.ui.other

import android.app.Activity
import android.content.ContentUris
import android.content.IntentSender
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.convert.MediaItem2
import app.cursor.isAudio
import app.cursor.isImage
import app.cursor.isVideo
import app.filesystem.local.ActionSource
import app.filesystem.local.FileNode
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared by both start functions, so recycle and rename codes never collide while both maps hold
 * entries; it starts at 0xFFF.
 */
val canUseRequestCode = AtomicInteger(0xFFF)

// Pending actions waiting for the user's consent, keyed by request code
val waitRecycle = ConcurrentHashMap<Int, Pair<WaitScopeType, Collection<ActionSource>>>()
val waitRename = ConcurrentHashMap<Int, Triple<WaitScopeType, Collection<ActionSource>, String>>()
/**
 * String form of the external Files collection URI; changeUri matches against it as a substring.
 */
val tempL = MediaStore.Files.getContentUri("external").toString()

/**
 * Media items come first in the result and files second; any other ActionSource is dropped, and
 * each media item's uri is rewritten in place.
 */
private fun Collection<ActionSource>.partitionByType(): Pair<Collection<MediaItem2>, Collection<FileNode>> {
    val fileNodeList = mutableListOf<FileNode>()
    val mediaList = mutableListOf<MediaItem2>()
    forEach {
        when (it) {
            is FileNode -> {
                fileNodeList.add(it)
            }
            is MediaItem2 -> {
                it.uri = it.uri.changeUri(it.mimeType)
                mediaList.add(it)
            }
            else -> {
            }
        }
    }
    return mediaList to fileNodeList
}

fun toMediaStoreUri(uri: Uri, mimeType: String): Uri = uri.changeUri(mimeType)

/**
 * For example, a Files URI ending in id 42 with an image mime type becomes the Images collection
 * URI with 42 appended; a non-Files URI or an unmatched mime type is returned unchanged.
 */
fun Uri.changeUri(mimeType: String): Uri {
    val uri = this
    val uriString = uri.toString()
    if (uriString.contains(tempL)) {
        val mediaId = ContentUris.parseId(uri)
        val audioUri = when {
            isAudio(mimeType) -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            isImage(mimeType) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            isVideo(mimeType) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> null
        }
        audioUri?.let { return ContentUris.withAppendedId(audioUri, mediaId) }
    }
    return uri
}

fun Fragment.dealIntentSenderWaitData(
    requestCode: Int,
    resultCode: Int,
    isHintDialog: Boolean = true,
    call: (Collection<ActionSource>) -> Unit = {}
): Boolean {
    // A cancelled result leaves the parked entry in its map.
    if (resultCode != Activity.RESULT_OK) return false
    // Removing before acting makes the recycle path one-shot; an absent code yields a null pair
    // and falls through.
    val (type, list2) = waitRecycle.remove(requestCode) ?: (null to null)
    if (type != null && list2 != null) {
        when (type) {
            WaitScopeType.DELETE_WITH_RECYCLE -> {
                launchWhenCreatedOnContext {
                    val (medias, files) = list2.partitionByType()
                    // Only one kind is processed: files win when present, and media are handled
                    // only when there are no files.
                    val (failMFiles, failMedias) = when {
                        files.isNotEmpty() -> files.deleteMFileSuspend(true)
                        medias.isNotEmpty() -> medias.deleteMediaDataSuspend(true)
                        else -> null to null
                    }
                    // The callback receives the second element of the delete result.
                    failMedias?.let { call(it) }
                    if (failMFiles.isNullOrEmpty()) {
                        showFragmentToastById(R.string.hint_success_save_recycle_fm2)
                    } else {
                        showFragmentToastById(R.string.hint_fail_save_recycle_fm2)
                    }
                }
                // Returns while the deletion is still running in the launched coroutine.
                return true
            }
            else -> {}
        }
    }
    // Also reached when a recycle entry of another type was removed above.
    val renameData = waitRename.remove(requestCode)
    if (renameData != null) {
        val (_, failData, name) = renameData
        val hint = getString(R.string.hint_rename_again__fm2)
        val onConfirm: () -> Unit = {
            launchWhenCreatedOnContext {
                val (medias, files) = failData.partitionByType()
                val newFile = when {
                    medias.isNotEmpty() -> {
                        // Only the first item is renamed, and media are preferred over files.
                        medias.firstOrNull()?.let { renameMediaItem(it, name) }?.first
                    }
                    files.isNotEmpty() -> {
                        files.firstOrNull()?.let { renameFileItem(it, name) }?.first
                    }
                    else -> null
                }
                // The success toast is chosen when the first component of the rename result is
                // null or empty.
                if (newFile.isNullOrEmpty()) {
                    showFragmentToastById(R.string.rename_success_fm2)
                } else {
                    showFragmentToastById(R.string.fenvaro_video_rename_failed)
                }
            }
        }
        showConfirmDialog(hint, onConfirm)
        return true
    }
    return false
}

private fun Fragment.showConfirmDialog(
    message: String,
    sure: () -> Unit
) {
    // With no attached activity no dialog appears, so the retry never runs.
    activity?.let { activity ->
        var thinB = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        thinB.setTitle(R.string.hint_action_pre_fm2)
        thinB.setMessage(message)
        thinB.setPositiveButton(android.R.string.ok) { _, _ -> sure() }
        thinB.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        thinB.create().show()
    }
}

fun Fragment.startIntentSender(
    sender: IntentSender,
    waitList: Pair<WaitScopeType, Collection<ActionSource>>
) {
    // Codes run from 0xFFF to 0xFFFF here; the next one past that resets the counter.
    var requestCode = canUseRequestCode.getAndIncrement()
    // Request codes cycle back to 0xFFF once past 0xFFFF
    if (requestCode > 0xFFFF) {
        canUseRequestCode.set(0xFFF)
        requestCode = canUseRequestCode.getAndIncrement()
    }
    // DELETE actions are not parked, so their result finds no recycle entry.
    if (waitList.first != WaitScopeType.DELETE) {
        waitRecycle[requestCode] = waitList
    }
    startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null)
}

fun Fragment.startIntentSenderForRename(
    sender: IntentSender,
    waitList: Triple<WaitScopeType, Collection<ActionSource>, String>
) {
    var requestCode = canUseRequestCode.getAndIncrement()
    // This path resets earlier, keeping rename codes below 0xFFF0.
    if (requestCode >= 0xFFF0) {
        canUseRequestCode.set(0xFFF)
        requestCode = canUseRequestCode.getAndIncrement()
    }
    // Stored before launching so that the result callback can find it.
    waitRename[requestCode] = waitList
    startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null)
}
