/*
 * Passes the given exception unchanged to an optional callback as a rename error.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.enum_.OperateEnum

/**
 * 回调onError，将重命名时捕获的异常通知出去
 * */
fun renameSuspendStep7(callback: OperateCallback?, exception: Exception) {
    callback?.onError(OperateEnum.RENAME, exception)
}
