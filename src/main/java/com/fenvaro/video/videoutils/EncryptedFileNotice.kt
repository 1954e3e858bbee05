/*
 * Reports an encryption result for one file. A FileBean holding only the path goes to onSuccess
 * when encryptedSize equals totalSize, otherwise to onFailed.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import java.io.File

internal fun notifyEncryptedFile(fp: File, totalSize: Long, encryptedSize: Long, callback: OperateCallback?) {
    val results = FileBean()
    results.path = fp.path
    if (totalSize == encryptedSize) {
        callback?.onSuccess(OperateEnum.ENCRYPTED, arrayListOf(results))
    } else {
        callback?.onFailed(OperateEnum.ENCRYPTED, arrayListOf(results))
    }
}
