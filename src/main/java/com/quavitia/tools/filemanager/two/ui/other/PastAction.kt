/*
 * Pastes the clip held by ClipManager into a target folder, first checking that the folder suits
 * the media-store types of the clipped items, then running the paste on the IO dispatcher behind a
 * progress dialog. pastWaitDialog takes the clip and clears it, pushing the items back when their
 * type is unsupported or the folder is wrong; showWaitDialog performs the paste and re-queues only
 * the items that failed. showPastHint only peeks at the clip and, on Android 11 or newer, tells
 * the user which folders each store type belongs in.
 */
package com.quavitia.tools.filemanager.two.ui.other

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.filesystem.local.ActionSource
import app.filesystem.local.FileNode
import app.folder.action.ClipManager
import app.theme.isAndroid11OrNewer
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.launchWhenCreatedOnContext
import com.quavitia.tools.filemanager.two.ui.showFragmentToast
import com.quavitia.tools.folder.action.helper.MediaStoreHelper
import com.quavitia.tools.folder.action.helper.StoreType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentLinkedQueue

@SuppressLint("SetTextI18n")
suspend fun Fragment.pastWaitDialog(pastFolder: FileNode): PastState {
    val clip = ClipManager.pollClip() ?: return PastState.Fail
    val (type, pastList) = clip
    // The clipboard is emptied before any check, so the items survive a rejected paste only where
    // pushClip restores them below.
    ClipManager.clear()
    if (pastList.isEmpty()) {
        return PastState.Fail
    }
    return withContext(Dispatchers.Main) {
        val storeSet = MediaStoreHelper.getStoreTypes(pastList)
        if (storeSet.isEmpty()) {
            // store int something not support.
            showFragmentToast(getString(R.string.hint_save_type_folder_fm2))
            ClipManager.pushClip(type, pastList)
            return@withContext PastState.Fail
        }
        // Only the first type in the set is inspected; when it is NO_LIMIT, the folder check is
        // skipped entirely.
        if (storeSet.first() == StoreType.NO_LIMIT) {
            return@withContext showWaitDialog(pastFolder, type, pastList)
        }
        val rightFolder = MediaStoreHelper.getStoreFolders(*storeSet.toTypedArray())
            ?: return@withContext PastState.Fail
        // A plain path-prefix test: a target of /storage/emulated/0/Music/Rock passes when
        // /storage/emulated/0/Music is one of the allowed folders.
        val canSave = rightFolder.any {
            pastFolder.getPath().startsWith(it.getPath())
        }
        if (canSave) {
            return@withContext showWaitDialog(pastFolder, type, pastList)
        } else {
            showFragmentToast(getString(R.string.hint_save_type_folder_fm2))
            ClipManager.pushClip(type, pastList)
            return@withContext PastState.Fail
        }
    }
}

fun Fragment.showPastHint() {
    // Below Android 11 no hint is shown at all.
    if (isAndroid11OrNewer().not()) {
        return
    }
    // peekClip leaves the clip in place, so showing the hint does not consume the pending paste.
    val others = ClipManager.peekClip()?.second ?: return
    launchWhenCreatedOnContext {
        val activity = activity ?: return@launchWhenCreatedOnContext
        val storeSet = MediaStoreHelper.getStoreTypes(others)
        if (storeSet.isEmpty()) {
            return@launchWhenCreatedOnContext
        }
        val first = storeSet.first()
        if (first == StoreType.NO_LIMIT) {
            return@launchWhenCreatedOnContext
        }
        val sb = StringBuilder()
        // Each store type adds its own paragraph followed by a blank line; NO_LIMIT contributes
        // only the blank line.
        storeSet.forEach {
            when (it) {
                StoreType.AUDIO -> {
                    sb.append("The audio should be placed in the following folder：\n")
                    sb.append("\t Music \n")
                    sb.append("\t Alarms \n")
                    sb.append("\t Ringtones \n")
                }
                StoreType.VIDEO -> {
                    sb.append("The video should be placed in the following folder：\n")
                    sb.append("\t DCIM \n")
                    sb.append("\t Movies \n")
                }
                StoreType.PICTURES -> {
                    sb.append("The pictures are placed in the following directories：\n")
                    sb.append("\t DCIM \n")
                    sb.append("\t Pictures \n")
                }
                StoreType.NO_LIMIT -> {}
                StoreType.DOCUMENTS -> {
                    sb.append("The document should be placed in the following folder：\n")
                    sb.append("\t Documents \n")
                    sb.append("\t Download \n")
                }
            }
            sb.append("\n")
        }
        val b = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        b.setTitle("Storage operation tips：")
        b.setMessage(sb.toString())
        b.create().show()
    }

}

/**
 * Every value other than Copy counts as a cut, so the source is removed for Move and for any other
 * ClipType.
 */
fun ClipType.isCut(): Boolean {
    return this != ClipType.Copy
}

@SuppressLint("SetTextI18n")
private suspend fun Fragment.showWaitDialog(pastFolder: FileNode, type: ClipType, pastList: Collection<ActionSource>): PastState {
    return withContext(Dispatchers.Main) {
        val activity = activity ?: return@withContext PastState.Fail
        val b = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
        b.setTitle(R.string.hint_wait_past_fm)
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_wait_action_fm2, null)
        val tv = root.findViewById<TextView>(R.id.tv_wait_pg_fm2)
        tv?.text = "0 / ${pastList.size}"
        b.setView(root)
        val dialog = b.create()
        dialog.show()
        val isCut = type.isCut()
        // A concurrent queue is used because it is filled on the IO coroutine and read on Main
        // after join.
        val failList = ConcurrentLinkedQueue<ActionSource>()
        // This holds the time of the last progress update and is shared by all progress callbacks
        // for throttling.
        var time = System.currentTimeMillis()
        val job = launch(Dispatchers.IO) {
            val pastFailList = ArrayList<ActionSource>()
            // Failures are gathered in a local list and copied into failList only once pasteFrom
            // returns; each progress report is posted to Main.
            pastFolder.pasteFrom(isCut, true, pastList, ArrayList(), pastFailList, pastFailList, fun (n, max) {
                    launch(Dispatchers.Main) {
                        // Update the progress text at most once every 200 ms
                        if (System.currentTimeMillis() - time < 200) {
                            return@launch
                        }
                        // For example, callbacks arriving 50 ms and 150 ms after the last update
                        // are dropped, while one at 210 ms rewrites the text and resets time.
                        tv?.text = "${n} / $max"
                        time = System.currentTimeMillis()
                    }
                })
            failList.addAll(pastFailList)
        }
        // This suspends the Main coroutine until the paste finishes, so the dialog stays up for
        // the whole operation.
        job.join()
        dialog.dismiss()
        // Failed items go back on the clipboard for a retry, and the result is SuccessAndFail even
        // when every item failed.
        if (failList.isNotEmpty()) {
            ClipManager.pushClip(type, failList)
            showFragmentToast(getString(R.string.hint_re_add_clipboard))
            return@withContext PastState.SuccessAndFail
        } else {
            // Move gets the move message; Copy and any other type get the copy message.
            if (type == ClipType.Move) {
                showFragmentToast(getString(R.string.hint_move_success_fm2))
            } else {
                showFragmentToast(getString(R.string.hint_copy_success_fm2))
            }
            return@withContext PastState.Success
        }
    }
}
