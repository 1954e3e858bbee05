/*
 * Reports an encryption result for a nullable Path. The FileBean gets the path string only when fp
 * is non-null, then goes to onSuccess if the sizes match, else onFailed.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import java.nio.file.Path

internal fun notifyEncryptedPath(fp: Path?, totalSize: Long, encryptedSize: Long, callback: OperateCallback?) {
    val results = FileBean()
    fp?.let { results.path = it.toString() }
    if (totalSize == encryptedSize) {
        callback?.onSuccess(OperateEnum.ENCRYPTED, arrayListOf(results))
    } else {
        callback?.onFailed(OperateEnum.ENCRYPTED, arrayListOf(results))
    }
}
