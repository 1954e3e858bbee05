/*
 * Handles the result of the delete confirmation dialog. Only the positive button acts: it deletes
 * the files through SAFUtils, then removes the videos from the database, stops their playback,
 * refreshes the list and ends multi-select, in that order.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.content.DialogInterface
import com.fenvaro.video.videoutils.SAFUtils
import com.fenvaro.videostore.po.Video
import app.callback.ResultCallback as ResultListener

/**
 * DeleteConfirmListener
 * 删除视频确认弹窗的回调
 *
 */
class DeleteConfirmListener(
    private val fragment: ToggleFolderFragment,
    private val paths: List<String>,
    private val videos: ArrayList<Video>,
) : ResultListener<Int> {
    override fun onResult(result: Int) {
        onConfirmed(result)
    }

    private fun onConfirmed(result: Int) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            // The callback is empty, so the steps below do not depend on the outcome of the file
            // deletion.
            SAFUtils.deleteFiles(fragment.requireContext(), paths) { }
            // 1.直接刷新数据库
            fragment.mVideoStoreViewModel.deleteVideos(videos)
            // 2.取消播放
            fragment.onVideosDeleted(videos)
            // 3.及时更新列表
            fragment.updateVideoList(0, videos.toList())
            // 4.及时取消多选
            fragment.actionMode?.finish()
        }
    }
}
