/*
 * Implements the folder bottom-sheet actions for one video's folder. onMove shows an information
 * dialog with the folder's name, path, size, video count and date. onRemove loads the folder's
 * videos once and plays them from the first. onDelete deletes the folder through the view model,
 * and onPlay and onRename do nothing.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.bottomsheet.FolderMoreDialog
import com.fenvaro.videoplayer.bean.VideoConfigBean
import com.fenvaro.videostore.po.Video
import databinding.FolderInfoBinding
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class FolderMoreActions(
    private val fragment: ToggleFolderFragment,
    private val video: Video,
) : FolderMoreDialog.OnActionListener {

    override fun onPlay() {
    }

    override fun onRename() {
    }

    override fun onMove() {
        // Inflated without a parent because the root view is handed to the dialog builder.
        val mBinding = FolderInfoBinding.inflate(LayoutInflater.from(fragment.context), null, false)

        val builder = AlertDialog.Builder(fragment.requireContext(), R.style.VideoTheme_Dialog)
            .setTitle(R.string.fenvaro_information)
            .setView(mBinding.root)
            .setCancelable(true)
            .setPositiveButton(fragment.getString(android.R.string.ok)) { dialog: DialogInterface, _: Int -> dismissDialog(dialog) }

        val alertDialog = builder.create()

        mBinding.tvName.text = video.folderName

        mBinding.tvPath.text = video.folderPath

        // Converts bytes to megabytes with one decimal, so 5,242,880 bytes gives 5.0 MB. Locale.US
        // keeps the dot as the decimal separator.
        mBinding.tvSize.text = String.format(
            Locale.US,
            "%.1f MB",
            video.size / 1024f / 1024f
        )

        // Falls back to an empty string when the fragment has no context.
        mBinding.tvCount.text = fragment.context?.resources?.getQuantityString(
            R.plurals.count_video,
            video.count, video.count
        ) ?: ""

        // video.date is treated as seconds and multiplied by 1000 to get the milliseconds Date
        // expects.
        mBinding.tvDate.text = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.US
        ).format(Date(video.date * 1000))

        alertDialog.show()


        // The button exists only after show(), so its colour is set here.
        val positiveButton: TextView? =
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.setTextColor(
            ContextCompat.getColor(
                fragment.requireContext(),
                R.color.video_color_accent_night
            )
        )

    }

    override fun onRemove() {

        val liveData = fragment.mVideoStoreViewModel
            .getFolderVideos(video.folderPath, fragment.sortOrders[1], false)

        liveData.observe(
            fragment.viewLifecycleOwner,
            LiveDataObserverWrapper { params ->
                val config = fragment.videoConfig

                // Playback starts only when a config exists and the list is not empty.
                if (config != null) {
                    if (params.isNotEmpty()) {
                        // The first video is marked as playing, matching position 0 in the bean.
                        config.setPlayingVideo(fragment.requireContext(), params[0])
                        config.startPlay(
                            fragment.requireContext(),
                            VideoConfigBean.Builder().setVideoList(params as MutableList<Video>)
                                .apply { position = 0 }
                                .build()
                        )
                    }
                }

                // Removing the observers after the first delivery makes this a one-shot load. It
                // also detaches every other observer this lifecycle owner has on the same
                // LiveData.
                liveData.removeObservers(fragment.viewLifecycleOwner)

            }
        )

    }

    override fun onDelete() {
        fragment.mVideoStoreViewModel.deleteFolders(listOf(video.folderPath))

    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
