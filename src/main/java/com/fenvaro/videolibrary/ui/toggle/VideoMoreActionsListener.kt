/*
 * Carries out the actions picked from one video's more-options sheet, each bound to the video and
 * list index given at construction. Play, rename, copy, cast, share, edit and delete forward to
 * the fragment, dialogs, SimpleCast, an intent chooser or videoConfig. Remove, info,
 * add-to-playlist and move do nothing. Rename and delete go through callbacks: rename may first
 * request SD-card access through SAF, and delete refreshes the list from the callback it passes to
 * videoConfig.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.ui.cast.SimpleCast
import com.fenvaro.video.videoutils.SAFUtils
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.bottomsheet.VideoMoreDialog
import com.fenvaro.videolibrary.widget.dialog.VideoDialogs
import com.fenvaro.videostore.po.Video

/**
 * VideoMoreActionsListener
 * 单个视频更多按钮功能回调
 *
 */
class VideoMoreActionsListener(
    private val fragment: ToggleVideoFragment,
    private val video: Video,
    private val index: Int
) : VideoMoreDialog.OnActionListener {
    override fun onPlay() {
        fragment.playVideoFor(video, index)
    }

    override fun onRename() {
        try {
            val sourcePath = video.path
            // Restricted paths need SAF access to the SD path first, so the dialog is shown from
            // the callback given to requestPermissionForFragment, while other paths show it at
            // once.
            if (SAFUtils.isRestrictedPath(sourcePath)) {
                SAFUtils.requestPermissionForFragment(
                    fragment,
                    SAFUtils.getSdPath()
                ) {
                    showRenameDialog(fragment,video, index)
                }
            } else VideoDialogs.showRenameDialog(
                fragment.parentFragmentManager,
                video,
                RenameDirectListener(fragment, video, index)
            )
        } catch (e: Exception) {
            // Any exception while setting up the rename is printed and reported as a rename-failed
            // toast instead of propagating.
            e.printStackTrace()
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.fenvaro_video_rename_failed), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCopy() {
        VideoDialogs.showCopyDialog(fragment.parentFragmentManager, video)
    }

    override fun onCast() {
        SimpleCast.gotoCastPage(
            fragment.requireActivity() as AppCompatActivity,
            fragment.safLauncher, video.path)
    }

    override fun onShare() {
        // The share intent carries the video's URI and MIME type, so the chooser offers apps that
        // accept that type.
        val uri = Uri.parse(video.uri)
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.setType(video.mimeType)
        fragment.startActivity(Intent.createChooser(share, fragment.getString(R.string.fenvaro_video_share)))
    }

    override  fun onEdit() {
        fragment.videoConfig?.editVideo(fragment.requireActivity(), video.path)
    }

    override  fun onRemove() {}

    override fun onInfo() {}

    override fun onAddToPlaylist() {}

    override fun onMove() {}

    /**
     * Resets the shared pendingDeleteVideos to hold just this video, then hands that list to
     * videoConfig.deleteVideos with refreshList as the callback. A null videoConfig leaves the
     * list set but deletes nothing.
     */
    override fun onDelete() {
        // 刷新数据替换
        fragment.mVideoLibraryViewModel.pendingDeleteVideos.clear()
        fragment.mVideoLibraryViewModel.pendingDeleteVideos.add(video)
        fragment.videoConfig?.deleteVideos(
            fragment.requireActivity(),
            fragment.mVideoLibraryViewModel.pendingDeleteVideos,
            ::refreshList
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun refreshList(rm: List<Video>) {
        // The callback's own list is ignored, and the fragment deletes whatever
        // pendingDeleteVideos holds when the callback runs.
        fragment.deleteVideos(fragment.mVideoLibraryViewModel.pendingDeleteVideos)
    }

    companion object {
        private fun showRenameDialog(
            fragment: ToggleVideoFragment,
            video: Video,
            index: Int
        ) {
            VideoDialogs.showRenameDialog(
                fragment.parentFragmentManager,
                video,
                RenameAfterPermissionListener(fragment, video, index)
            )
        }
    }
}
