/*
 * Turns each button of a video's more sheet into an action. Play, delete, rename and move are
 * handed to the page's listener, while share, info, edit and cast are carried out here against the
 * dialog's "video" argument.
 */
package com.fenvaro.videolibrary.ui.bottomsheet

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.ui.cast.SimpleCast
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.widget.dialog.DialogUtils
import com.fenvaro.videostore.po.Video
import launcher.ActivityResultHelper

/**
 * The more sheet's buttons for a library page ([VideoMoreDialog.OnMoreClickListener]): rename asks
 * the new name first, move goes into the vault or, for a vault video, back out of it; share, info,
 * edit and cast are done here.
 */
class MoreClickActions(
    private val dialog: VideoMoreDialog,
    private val listener: VideoMoreDialog.OnMoreClickListener
) : VideoMoreDialog.OnActionListener {
    /**
     * The video is read from the dialog's arguments on each access; the !! throws if the dialog
     * has no "video" argument.
     */
    private val video get() = dialog.requireArguments().getParcelable<Video>("video")!!

    override fun onPlay() = listener.onPlay()

    fun onPlayAudio() = listener.onPlayAudio()

    /**
     * The listener gets the new name only once the rename dialog returns it.
     */
    override fun onRename() = DialogUtils.showRenameDialog(dialog.parentFragmentManager, video) { listener.onRename(it) }

    /**
     * A vault video moves out (decrypt); any other video moves in (encrypt).
     */
    override fun onMove() = if (video.isPrivate()) listener.onDecrypt() else listener.onEncrypt()

    override fun onDelete() = listener.onDelete()

    override fun onShare() {
        // Shares the content URI with the video's MIME type through the system chooser.
        val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse(video.uriString)).setType(video.mimeType)
        dialog.startActivity(Intent.createChooser(share, dialog.getString(R.string.fenvaro_video_share)))
    }

    override fun onInfo() = DialogUtils.showInfoDialog(dialog.parentFragmentManager, video)

    override fun onEdit() {
        VideoConfigManager.getProvider()?.getVideoConfig()?.editVideo(dialog.requireContext(), video.path)
    }

    override fun onCopy() {}

    override fun onCast() {
        // This cast throws ClassCastException if the hosting activity is not an AppCompatActivity.
        val activity = dialog.requireActivity() as AppCompatActivity
        SimpleCast.instance.castVideo(activity, ActivityResultHelper.registerForActivityResult(activity), video.path)
    }

    override fun onRemove() {}

    override fun onAddToPlaylist() {}
}
