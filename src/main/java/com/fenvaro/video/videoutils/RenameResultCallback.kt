/*
 * Turns SAFUtils rename results into OperateCallback calls on the main thread. The constructor
 * keeps the request's id, display name, file name and the expected new File. onResult combines
 * them with the returned Uri into a FileBean. Success needs both success set to true and a
 * non-null Uri. Otherwise onFailed is reported with an empty list.
 */
package com.fenvaro.video.videoutils

import android.net.Uri
import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RenameResultCallback(
    private val newFile: File,
    private val id: Long,
    private val name: String,
    private val fileName: String,
    private val callback: OperateCallback?,
) : SAFUtils.ResultCallback {
    override fun onResult(success: Boolean, newUri: Uri?) {
        MainScope().launch(Dispatchers.Main) {
            if (success && newUri != null) {
                val fileBean = FileBean(
                    id,
                    newFile.path,
                    newUri,
                    name,
                    fileName = fileName,
                )
                callback?.onSuccess(OperateEnum.RENAME, arrayListOf(fileBean))
            } else {
                callback?.onFailed(OperateEnum.RENAME, ArrayList<FileBean>())
            }
        }
    }
}
