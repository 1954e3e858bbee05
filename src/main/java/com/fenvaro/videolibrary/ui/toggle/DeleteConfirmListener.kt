package com.fenvaro.videolibrary.ui.toggle

import android.content.DialogInterface
import com.fenvaro.video.videoutils.SAFUtils
import com.fenvaro.videostore.po.Video
import app.callback.ResultCallback as ResultListener

class DeleteConfirmListener(
    private val fragment: ToggleFolderFragment,
    private val paths: List<String>,
    private val videos: ArrayList<Video>,
) : ResultListener<Int> {
    override fun onResult(result: Int) {
        onConfirmed(result)
    }

    private fun onConfirmed(result: Int) {
        // Any result other than the positive button leaves files, store entries and the selection
        // as they are.
        if (result == DialogInterface.BUTTON_POSITIVE) {
            SAFUtils.deleteFiles(fragment.requireContext(), paths) { }
            fragment.mVideoStoreViewModel.deleteVideos(videos)
            fragment.onVideosDeleted(videos)
            fragment.updateVideoList(0, videos.toList())
            fragment.actionMode?.finish()
        }
    }
}
