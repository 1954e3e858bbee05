/*
 * Reports results as a successful DELETE; runDelete uses it on the pre-R path without SD files.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum

internal fun notifyDeletedSaf(callback: OperateCallback?, results: ArrayList<FileBean>) {
    callback?.onSuccess(OperateEnum.DELETE, results)
}
