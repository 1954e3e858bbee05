package com.fenvaro.videolibrary.ui.toggle

import android.content.DialogInterface.BUTTON_POSITIVE
import callback.ResultCallback
import com.fenvaro.video.videoutils.SAFUtils
import com.fenvaro.videostore.po.Video

/**
 * DeleteConfirmListener
 * 删除视频确认弹窗的回调
 *
 */
class DeleteConfirmListener(
    private val fragment: ToggleVideoFragment,
    private val paths: List<String>,
    private val videos: List<Video>
) : ResultCallback<Int> {
    /**
     * Acts only on the positive button; any other button leaves the files, database, playback and
     * list untouched.
     */
    override fun onResult(position: Int) {
        if (position == BUTTON_POSITIVE) {
            // The completion callback is empty, so none of the steps below waits for the file
            // deletion's result.
            SAFUtils.deleteFiles(fragment.requireContext(), paths) { }
            // 1.直接刷新数据库
            fragment.mVideoStoreViewModel.deleteVideos(videos)
            // 2.取消播放
            fragment.releasePlaybackFor(videos.toMutableList())
            // 3.及时更新列表
            fragment.updateVideos(0, videos.toMutableList())
            // 4.及时取消多选
            fragment.actionMode?.finish()
        }
    }
}
