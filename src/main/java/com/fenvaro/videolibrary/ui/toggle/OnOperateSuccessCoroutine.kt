/*
 * Applies a successful rename. It first replaces the fragment's file list with the returned beans.
 * Then, for each bean, it updates the stored video record and the player's title for the video,
 * rebuilds the operate list, calls the adapter's w with the position, and shows a success toast.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.widget.Toast
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.videolibrary.R
import com.fenvaro.videostore.po.Video

suspend fun onOperateSuccessCoroutine(
    mFragment: ToggleVideoFragment,
    fileBeans: List<FileBean>,
    video: Video,
    position: Int
) {
    mFragment.fileBeans.apply {
        clear()
        addAll(fileBeans)
    }
    fileBeans.forEach {
        mFragment.mVideoStoreViewModel.updateVideo(
            it.id, it.title, it.displayName,
            it.path
        )
        PlayerHelper.getInstance(mFragment.requireActivity().applicationContext)
            .updateVideoTitle(video, it.title)
        // These calls sit inside the loop, so when several beans are returned the rebuild, the w
        // call and the toast run once per bean.
        mFragment.buildOperateList(1, mutableListOf(video), fileBeans)

        mFragment.mVideoAdapter.w(position)
        Toast.makeText(
            mFragment.requireContext(),
            R.string.video_rename_succeeded, Toast.LENGTH_SHORT
        ).show()
    }
}
