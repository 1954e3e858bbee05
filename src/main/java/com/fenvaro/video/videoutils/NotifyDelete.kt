/*
 * Reports a delete operation as failed, with an empty list, on the main thread.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.enum_.OperateEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyDelete(
    operateCallback: OperateCallback?,
) {
    withContext(Dispatchers.Main) {
        operateCallback?.onFailed(OperateEnum.DELETE, arrayListOf())
    }
}
