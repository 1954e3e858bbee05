/*
 * Renames a video through the Storage Access Framework once access to its path is granted.
 * requestRenameAccess asks SAFUtils for permission on behalf of the fragment and, in its
 * continuation, runs launchRename. launchRename builds the new name on Dispatchers.IO and calls
 * SAFUtils.renameDocument, and RenameResultCallback relays the result to the OperateCallback.
 */
package com.fenvaro.video.videoutils

import androidx.fragment.app.Fragment
import callback.OperateCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

private fun launchRename(
    name: String,
    fileOld: File,
    videoPath: String,
    fragment: Fragment,
    id: Long,
    callback: OperateCallback?,
) {
    MainScope().launch(Dispatchers.IO) {
        // The extension comes from the old file: name "clip" and old file "a.mp4" give "clip.mp4",
        // and a file with no extension gives "clip." because the dot is always added.
        val fileName = name + "." + fileOld.extension
        val newFile = File(File(videoPath).parent, fileName)
        // Rename using SAF document API
        val context = fragment.requireContext()
        SAFUtils.renameDocument(
            context,
            videoPath,
            fileName,
            RenameResultCallback(newFile, id, name, fileName, callback),
        )
    }
}

fun requestRenameAccess(
    fragment: Fragment,
    videoPath: String,
    name: String,
    fileOld: File,
    id: Long,
    callback: OperateCallback?,
) {
    SAFUtils.requestPermissionForFragment(
        fragment,
        videoPath
    ) {
        launchRename(name, fileOld, videoPath, fragment, id, callback)
    }
}
