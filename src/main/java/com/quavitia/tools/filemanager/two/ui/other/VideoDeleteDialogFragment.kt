package com.quavitia.tools.filemanager.two.ui.other

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.folder.action.VIDEO_DELETE_DF_KEY
import com.fenvaro.videolibrary.ui.toggle.ToggleVideoFragment
import com.fenvaro.videostore.po.Video
import com.quavitia.tools.filemanager.two.R

/**
 * The file manager's confirmation before the video library deletes the videos given under
 * [VIDEO_DELETE_DF_KEY]; on yes the caller's [deleteFunc] deletes them, or, once the dialog is
 * recreated without it, the library's page under it (the system asks on 11+).
 */
class VideoDeleteDialogFragment : DialogFragment() {
    var deleteFunc: ((List<Parcelable>) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val videos = requireArguments().getParcelableArray(VIDEO_DELETE_DF_KEY).orEmpty().filterIsInstance<Video>()
        return AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
            .setTitle(R.string.menu_delete_file_fm)
            .setMessage(R.string.hint_delete_permanently_fm2)
            .setPositiveButton(R.string.menu_delete_file_fm) { _, _ ->
                deleteFunc?.invoke(videos)
                    ?: parentFragmentManager.fragments.filterIsInstance<ToggleVideoFragment>().firstOrNull { it.isResumed }?.deleteVideos(videos)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
