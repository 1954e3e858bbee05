/*
 * Finishes a copy or move step. For any mode other than "copy", it passes the source files to
 * SAFUtils or h0_2, depending on a SAFUtils check of the first file's path. It then dismisses the
 * dialog on the main thread and reports index to onDone.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.h0_2
import com.fenvaro.saflib.SAFUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun copyOrMoveFilesTask(
    mode: String,
    files: List<File>,
    context: Context,
    onDone: (Int) -> Unit,
    index: Int,
    dialog: AlertDialog
) {
    // Anything other than a copy removes the local source files
    if (mode != "copy" && files.isNotEmpty()) {
        val firstFilePath = files.first().path
        // Only the first path is checked, so the whole list takes the same branch.
        if (SAFUtils.S(firstFilePath)) {
            val paths = files.map { it.path }
            SAFUtils.w(context, paths) { }
        } else {
            files.forEach { h0_2.o(it) }
        }
    }

    // The dismissal is only posted to the main dispatcher, so onDone below may run before the
    // dialog closes.
    CoroutineScope(Dispatchers.Main).launch {
        dialog.dismiss()
    }

    onDone(index)
}
