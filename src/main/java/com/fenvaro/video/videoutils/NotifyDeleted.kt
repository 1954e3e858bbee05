/*
 * Passes results to the callback as a successful DELETE; a null callback makes it a no-op.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum

internal fun notifyDeleted(callback: OperateCallback?, results: ArrayList<FileBean>) {
    callback?.onSuccess(OperateEnum.DELETE, results)
}
