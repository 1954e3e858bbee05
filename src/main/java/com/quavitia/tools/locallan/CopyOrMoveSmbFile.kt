/*
 * Copies or moves the pending selection into the directory at the top of the fragment's path
 * stack. It reports the outcome through a toast, a file reload and CopyMoveState. If any pending
 * SMB entries exist, they are turned into SmbFile objects and passed to SmbUtils.copyOrMoveFiles.
 * Otherwise the pending local files go to SmbUtils.copyOrMoveFilesToServer. Both branches drop
 * directories when skipDirectories is set, and their result callbacks treat a return code of 0 as
 * success.
 */
package com.quavitia.tools.locallan

import android.content.Context
import com.quavitia.tools.locallan.utilities.CopyMoveState
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.utilities.showToast
import jcifs.CIFSContext
import jcifs.smb.SmbFile
import java.io.File

/**
 * Any action other than "copy" gets the move messages.
 */
suspend fun copyOrMoveSmbFile(fragment: ServerDetailsFragment, ctx: Context, action : String, skipDirectories: Boolean){
    var success = false
    try {
        if (LanDefaults.pendingSmbEntries.isNotEmpty()) {
            // entries taken from an SMB share
            val smbFiles = ArrayList<SmbFile>()
            var wContext: CIFSContext? = null
            LanDefaults.pendingSmbEntries.forEach { se ->
                // the context is looked up once, from the first entry
                if (wContext == null) {
                    // The lookup uses each entry's parent path and repeats until one path yields a
                    // context. Entries seen before that are skipped, and that context then serves
                    // all remaining entries.
                    wContext = LanDefaults.contextsByHost[SmbUtils.getParentPath(se.path)]
                }
                wContext?.let {
                    val file = SmbFile(se.url, it)
                    if (file.isDirectory) {
                        if (!skipDirectories) smbFiles.add(file)
                    } else {
                        smbFiles.add(file)
                    }
                }
            }
            // If no entry resolved a context, nothing is transferred and the pending SMB entries
            // are left as they are.
            if (wContext != null) {
                LanDefaults.pendingSmbEntries.clear()
                // last() throws on an empty path stack, and the catch below then shows the failure
                // toast.
                val targetPath = fragment.navigation.pathStack.last()
                SmbUtils.copyOrMoveFiles(ctx, smbFiles, targetPath, action) { ret ->
                    success = ret == 0
                    if (ret == 0) {
                        if ("copy" == action) {
                            showToast(ctx, R.string.lan_copy_success)
                        } else {
                            showToast(ctx, R.string.lan_move_success)
                        }
                        fragment.reloadFiles()
                    } else {
                        if ("copy" == action) {
                            showToast(ctx, R.string.lan_copy_fail)
                        } else {
                            showToast(ctx, R.string.lan_move_fail)
                        }
                    }
                    // The current path is reset to empty and the result is published whether the
                    // transfer succeeded or failed.
                    LanDefaults.setCurrentPath("")
                    CopyMoveState.notifyResult(success)
                }
            }
        } else {
            // local files sent to the server
            val fileList = ArrayList<File>()
            for (file in LanDefaults.pendingLocalFiles) {
                if (file.isDirectory) {
                    if (!skipDirectories) fileList.add(file)
                } else {
                    fileList.add(file)
                }
            }
            val targetPath = fragment.navigation.pathStack.last()
            SmbUtils.copyOrMoveFilesToServer(ctx, fileList, targetPath, action) { ret ->
                success = ret == 0
                if (ret == 0) {
                    if ("copy" == action) {
                        showToast(ctx, R.string.lan_copy_success)
                    } else {
                        showToast(ctx, R.string.lan_move_success)
                    }
                    fragment.reloadFiles()
                } else {
                    if ("copy" == action) {
                        showToast(ctx, R.string.lan_copy_fail)
                    } else {
                        showToast(ctx, R.string.lan_move_fail)
                    }
                }
                LanDefaults.setCurrentPath("")
                CopyMoveState.notifyResult(success)
            }
        }
    } catch (e: java.lang.Exception) {
        // An exception from the lookups, SmbFile checks or the transfer call shows only the
        // failure toast for the action.
        e.message
        e.printStackTrace()
        if ("copy" == action) {
            showToast(ctx, R.string.lan_copy_fail)
        } else {
            showToast(ctx, R.string.lan_move_fail)
        }
    }
}
