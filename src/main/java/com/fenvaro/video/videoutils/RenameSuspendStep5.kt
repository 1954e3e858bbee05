/*
 * Reports a rename failure to an optional callback, tagged as a rename operation.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.exception.RenameFailedException

/**
 * 回调onError，以RenameFailedException通知重命名失败
 * */
fun renameSuspendStep5(callback: OperateCallback?) {
    // A new exception is created on every call, even when the callback is null and nothing is
    // sent.
    callback?.onError(OperateEnum.RENAME, RenameFailedException())
}
