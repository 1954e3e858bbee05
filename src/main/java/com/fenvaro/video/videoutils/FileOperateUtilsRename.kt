/*
 * Renames a video's MediaStore row by id and, on older storage models, also renames the file on
 * disk, then hands the outcome to the callback on the main thread. Only VIDEO mode is handled.
 * Missing inputs, zero updated rows or a failed disk rename lead to renameSuspendStep5. Success
 * leads to renameSuspendStep2 with a FileBean carrying the new path and names. Any exception leads
 * to renameSuspendStep7. The resolver update and file rename run on the caller's dispatcher, and
 * withContext switches to Main only around each callback call.
 */
package com.fenvaro.video.videoutils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.BaseColumns
import android.provider.MediaStore
import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateModeEnum
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重命名工具
 */
internal suspend fun renameVideo(mode: OperateModeEnum,
                        dirPath: String?,
                        newName: String?,
                        oldName: String?,
                        extension: String?,
                        id: Long,
                        context: Context,
                        callback: OperateCallback?) {
    // Any other mode returns before any callback step runs, so the caller gets no result at all.
    if (mode != OperateModeEnum.VIDEO) return
    try {
        if (dirPath.isNullOrEmpty() || newName.isNullOrEmpty() || oldName.isNullOrEmpty() || extension.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                renameSuspendStep5(callback)
            }
            return
        }
        // The extension is reused for both names, so a rename never changes it: newName "clip"
        // with extension "mp4" gives "clip.mp4".
        val nameAndExtension = "$newName.$extension"
        val oldNameAndExtension = "$oldName.$extension"
        val file = File(dirPath, nameAndExtension)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, nameAndExtension)
            // The DATA column is written only below Android 11; from R onward only the display
            // name is sent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                put(MediaStore.MediaColumns.DATA, file.path)
            }
        }
        val uri = ContentUris.withAppendedId(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            id
        )
        // The selection repeats the id already appended to the uri, and the result is the count of
        // updated rows, so 0 sends the call to the failure step.
        val result = context.contentResolver.update(uri, values, "${BaseColumns._ID} = ?", arrayOf(id.toString()))
        if (result > 0) {
            // On R and later, and on Q without legacy storage, the row update alone counts as
            // success and no file is renamed directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bean = FileBean(id = id, path = file.path, title = newName, displayName = nameAndExtension)
                withContext(Dispatchers.Main) {
                    renameSuspendStep2(callback, bean)
                }
                return
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!Environment.isExternalStorageLegacy()){
                    val bean = FileBean(id = id, path = file.path, title = newName, displayName = nameAndExtension)
                    withContext(Dispatchers.Main) {
                        renameSuspendStep2(callback, bean)
                    }
                    return
                }
            }

            // This path is reached below Q, or on Q with legacy storage; the MediaStore row was
            // already updated, yet a false renameTo still reports failure.
            val oldFile = File(dirPath, oldNameAndExtension)
            if (oldFile.renameTo(
                    file,
                )
            ) {
                val bean = FileBean(id = id, path = file.path, title = newName, displayName = nameAndExtension)
                withContext(Dispatchers.Main) {
                    renameSuspendStep2(callback, bean)
                }
                return
            }
            withContext(Dispatchers.Main) {
                renameSuspendStep5(callback)
            }
        } else {
            withContext(Dispatchers.Main) {
                renameSuspendStep5(callback)
            }
        }
    } catch (e: Exception) {
        // Any exception, including from the resolver update, goes to renameSuspendStep7 with the
        // exception itself.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            renameSuspendStep7(callback, e)
        }
    }
}
