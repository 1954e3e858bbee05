/*
 * Closes the encrypt streams held by FileOperateUtils when a dialog reports the cancel string
 * resource ID.
 */
package com.fenvaro.videolibrary.ui.toggle

import callback.ResultCallback
import com.fenvaro.video.videoutils.FileOperateUtils

/**
 * ClearFilesListener
 * 点击取消时关闭加密文件流
 *
 */
class ClearFilesListener : ResultCallback<Int> {
    override fun onResult(icon: Int) {
        if (icon == android.R.string.cancel) {
            FileOperateUtils.closeEncryptStreams()
        }
    }
}
