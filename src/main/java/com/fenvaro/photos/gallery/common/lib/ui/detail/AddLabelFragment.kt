/*
 * Builds a single-line text dialog prefilled with the item's current label. On OK the text is
 * trimmed, written to the item, saved through GalleryViewModel, and then passed to the listener.
 * The item travels as a Parcelable argument and is restored on recreation. The listener is a plain
 * field set by the caller.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.simple.ext.*
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Asks for the item's label (empty removes it) and saves it. */
class AddLabelFragment : DialogFragment() {

    interface OnLabelAddedListener {
        fun onLabelAdded(label: String)
    }

    /**
     * A plain field, so a recreated dialog has no listener until the caller sets one again.
     */
    private var listener: OnLabelAddedListener? = null
    /**
     * Activity-scoped, so the label is saved through the same GalleryViewModel the host screens
     * use.
     */
    private val viewModel by activityViewModels<GalleryViewModel>()

    fun setOnLabelAddedListener(listener: OnLabelAddedListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Null when the argument is missing. The field then starts empty, and OK only notifies the
        // listener.
        val item = BundleCompat.getParcelable(requireArguments(), "mediaItem", MediaItem::class.java)
        val edit = EditText(requireContext()).apply {
            setSingleLine()
            setText(item?.label)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.video_editor_setting_addtags_title)
            .setView(edit)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val label = edit.text.toString().trim()
                // The same trimmed text is assigned and saved: "  trip " becomes "trip", and blank
                // input becomes an empty string.
                item?.let {
                    it.label = label
                    viewModel.addLabel(it, label)
                }
                // Runs even when no item was found, and right after the save call is issued, not
                // after the save completes.
                listener?.onLabelAdded(label)
            }
            .create()
    }

    companion object {
        fun newInstance(mediaItem: MediaItem) = AddLabelFragment().apply {
            arguments = Bundle().apply { putParcelable("mediaItem", mediaItem) }
        }
    }
}
