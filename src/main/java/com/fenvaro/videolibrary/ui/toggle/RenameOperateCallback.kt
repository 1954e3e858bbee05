/*
 * Receives results from an OperateCallback and forwards rename events to the coroutine handlers on
 * the main thread. It passes along the fragment, video and position fixed at construction. Events
 * for any OperateEnum other than RENAME are dropped, and onOperateStart does nothing.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.app.PendingIntent
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.videostore.po.Video
import callback.OperateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class RenameOperateCallback(
    private val mFragment: ToggleVideoFragment,
    private val video: Video,
    private val position: Int
) : OperateCallback {
    override fun onOperateError(
        enum: OperateEnum,
        exception: Exception,
        recoverableSecurityPendingIntent: PendingIntent?,
        fileBeans: List<FileBean>?
    ) {
        if (enum == OperateEnum.RENAME) {
            // Each event creates a new MainScope and runs on Dispatchers.Main, because the
            // handlers touch the fragment and show toasts.
            MainScope().launch(Dispatchers.Main) {
                onOperateErrorCoroutine(exception, mFragment)
            }
        }
    }

    override fun onOperateSuccess(enum: OperateEnum, fileBeans: List<FileBean>) {
        if (enum == OperateEnum.RENAME) {
            MainScope().launch(Dispatchers.Main) {
                onOperateSuccessCoroutine(mFragment, fileBeans, video, position)
            }
        }
    }

    override fun onOperateStart(enum: OperateEnum, fileBeans: List<FileBean>) {

    }

}
