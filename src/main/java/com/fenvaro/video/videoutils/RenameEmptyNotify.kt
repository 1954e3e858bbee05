/*
 * Reports a rename failure with an empty file list, and does nothing when the callback is null.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum

internal fun notifyRenameEmpty(callback: OperateCallback?) {
    callback?.onFailed(OperateEnum.RENAME, ArrayList<FileBean>())
}
