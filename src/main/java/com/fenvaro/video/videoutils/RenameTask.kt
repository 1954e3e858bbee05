/*
 * Renames a video file or a folder given by path and reports the outcome to the optional
 * OperateCallback under OperateEnum.RENAME. The mode picks the route. Videos on paths SAFUtils
 * marks restricted go to requestRenameAccess, and other videos go to FileOperateUtils.rename.
 * Restricted folders are renamed through SAFUtils after a permission request, and other folders
 * through File.renameTo. The plain folder route fills the list from FileOperateUtils.getFileBeans,
 * which is shared across calls.
 */
package com.fenvaro.video.videoutils

import android.net.Uri
import androidx.fragment.app.Fragment
import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.enum_.OperateModeEnum
import com.fenvaro.video.videoutils.exception.RenamedException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 直接接收重名所需参数的任务对象。
 */
class RenameTask(
    private val fragment: Fragment,
    private val path: String?,
    private val newName: String?,
    private val operateModeEnum: OperateModeEnum?,
    private val id: Long,
    private val operateCallback: OperateCallback?
) {

    /**
     * The SAF and folder-copy branches report through callbacks that may run after this function
     * returns. Any mode other than VIDEO or FOLDER, including null, returns without calling the
     * callback.
     */
    suspend fun rename() {
        // A null or empty path or name fails at once with an empty list, before any file is
        // touched.
        if (path.isNullOrEmpty() || newName.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                operateCallback?.onFailed(
                    OperateEnum.RENAME,
                    arrayListOf()
                )
            }
            return
        }
        val file = File(path)
        if (operateModeEnum == OperateModeEnum.VIDEO) {
            if (SAFUtils.isRestrictedPath(path)) {
                withContext(Dispatchers.Main) {
                    requestRenameAccess(fragment, path, newName, file, id, operateCallback)
                }
            } else {
                // The old name is split into base name and extension. For example,
                // /sdcard/Movies/a.mp4 with newName b passes /sdcard/Movies, b, a and mp4.
                FileOperateUtils.rename(
                    fragment.requireContext(),
                    operateModeEnum,
                    id,
                    file.parent,
                    newName,
                    file.nameWithoutExtension,
                    file.extension,
                    operateCallback
                )
            }
        } else if (operateModeEnum == OperateModeEnum.FOLDER) {
            if (SAFUtils.isRestrictedPath(path)) {
                // 受限路径需先取得授权，再通过 SAF 接口重命名
                withContext(Dispatchers.IO) {
                    SAFUtils.requestPermissionForFragment(fragment, path) {
                        // The rename runs inside the permission callback, launched on the main
                        // dispatcher in a fresh MainScope.
                        MainScope().launch(Dispatchers.Main) {
                            SAFUtils.renameDocument(
                                fragment.requireContext(),
                                path,
                                newName,
                                object : SAFUtils.ResultCallback {
                                    override fun onResult(success: Boolean, uri: Uri?) {
                                        MainScope().launch(Dispatchers.Main) {
                                            // A success without a Uri counts as failure. The
                                            // returned Uri is wrapped in a FileBean flagged as
                                            // SAF.
                                            if (success && uri != null) {
                                                val fileBean = FileBean(uri = uri, isSaf = true)
                                                operateCallback?.onSuccess(
                                                    OperateEnum.RENAME,
                                                    mutableListOf(fileBean)
                                                )
                                            } else {
                                                operateCallback?.onFailed(
                                                    OperateEnum.RENAME,
                                                    arrayListOf()
                                                )
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            } else {
                var afterRenamePath = File(path)
                val parentPath = File(path).parent
                // Only the last path segment changes, so /sdcard/Movies/Old with New gives
                // /sdcard/Movies/New. A path with no parent uses newName alone, which File treats
                // as relative.
                val newPath = if (parentPath != null) {
                    parentPath + File.separator + newName
                } else {
                    newName
                }
                val afterRenameFile = File(newPath)
                // An existing target is reported through onError with RenamedException rather than
                // onFailed, which keeps a name clash apart from other failures.
                if (afterRenameFile.exists()) {
                    withContext(Dispatchers.Main) {
                        operateCallback?.onError(OperateEnum.RENAME, RenamedException())
                    }
                } else {
                    if (afterRenamePath.renameTo(afterRenameFile)) {
                        // Counts only direct children of the renamed folder, or 0 when listFiles
                        // returns null. This count decides when success is sent.
                        val fileCount = afterRenameFile.listFiles()?.size ?: 0
                        // Clearing first keeps entries from an earlier operation out of the count
                        // and the report.
                        FileOperateUtils.getFileBeans().clear()
                        FileOperateUtils.copyFileTree(
                            fragment.requireContext(),
                            afterRenamePath,
                            afterRenameFile
                        ) { filePath, uri ->
                            val fileBean = FileBean()
                            if (filePath != null) {
                                fileBean.path = filePath
                            }
                            fileBean.uri = uri
                            FileOperateUtils.getFileBeans().add(fileBean)
                            // Success fires when the collected count reaches fileCount, and it
                            // passes the shared list itself.
                            if (fileCount == FileOperateUtils.getFileBeans().size) {
                                MainScope().launch(Dispatchers.Main) {
                                    operateCallback?.onSuccess(
                                        OperateEnum.RENAME,
                                        FileOperateUtils.getFileBeans()
                                    )
                                }
                            }
                        }
                    } else {
                        // A false result from renameTo is reported as a plain failure with an
                        // empty list.
                        MainScope()
                            .launch(Dispatchers.Main) {
                                operateCallback?.onFailed(
                                    OperateEnum.RENAME,
                                    arrayListOf()
                                )
                            }
                    }
                }
            }
        }
    }

}
