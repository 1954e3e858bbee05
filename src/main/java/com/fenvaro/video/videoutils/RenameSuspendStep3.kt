/*
 * Reports one renamed file to an optional callback, tagged as a rename operation.
 */
package com.fenvaro.video.videoutils

import callback.OperateCallback
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum

/**
 * 回调接口OperateCallback的onSuccess，通知重命名成功的文件
 * */
fun renameSuspendStep3(callback: OperateCallback?, fileBean: FileBean) {
    // Each call wraps the file in a new single-item list; with a null callback, nothing is sent.
    callback?.onSuccess(OperateEnum.RENAME, mutableListOf<FileBean>().apply { add(fileBean) })
}
