/*
 * Closes the decrypt streams held by FileOperateUtils only when the dialog result is the cancel
 * string resource ID.
 */
package com.fenvaro.videolibrary.ui.toggle

import callback.ResultCallback
import com.fenvaro.video.videoutils.FileOperateUtils

/**
 * ResetFilesListener
 * 点击取消时关闭解密文件流
 *
 */
class ResetFilesListener : ResultCallback<Int> {
    override fun onResult(icon: Int) {
        if (icon == android.R.string.cancel) {
            FileOperateUtils.closeDecryptStreams()
        }
    }
}
