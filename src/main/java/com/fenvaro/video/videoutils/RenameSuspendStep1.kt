/*
 * Signals that renaming has finished, passing an empty result list; a null callback means nothing
 * happens.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.enum_.OperateEnum

/**
 * 回调callback.onComplete，以空列表通知重命名完成
 * */
fun renameSuspendStep1(callback: OperateCallback?) {
    callback?.onComplete(OperateEnum.RENAME, mutableListOf())
}
