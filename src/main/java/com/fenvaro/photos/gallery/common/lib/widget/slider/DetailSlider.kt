/*
 * Shows a dialog of slideshow settings preloaded from the GalleryState singleton. On Start the
 * choices are written back to that singleton and it is passed to the listener; Cancel changes
 * nothing. GalleryState's mode holds the interval in seconds, and its general flags are reused as
 * settings: selectable for images, checkable for videos, deletable for looping, shareable for
 * backwards and editable for random. A listener set before Start is tapped receives the result.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider

import android.content.Context
import android.view.LayoutInflater
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.fenvaro.photos.gallery.common.lib.R
import gallery.settings.GalleryState

/**
 * The slideshow settings: seconds per item, whether images and videos show, and the order
 * (looping, backwards or random). Starting hands them to the listener.
 */
class DetailSlider(private val context: Context) {

    interface SliderListener {
        fun applySetting(setting: GalleryState)
    }

    private var listener: SliderListener? = null

    fun setListener(listener: SliderListener) {
        this.listener = listener
    }

    fun show() {
        val state = GalleryState.getInstance()
        // Inflated with a null parent because the dialog supplies its own container.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_slide_show, null)
        val interval = view.findViewById<RadioGroup>(R.id.slide_interval)
        val images = view.findViewById<SlideShowSettingView>(R.id.slide_images)
        val videos = view.findViewById<SlideShowSettingView>(R.id.slide_videos)
        val loop = view.findViewById<SlideShowSettingView>(R.id.slide_loop)
        val reverse = view.findViewById<SlideShowSettingView>(R.id.slide_reverse)
        val random = view.findViewById<SlideShowSettingView>(R.id.slide_random)
        // A mode of 2 or 5 checks the matching button; any other value, 0 included, checks 3
        // seconds.
        interval.check(
            when (state.mode) {
                2 -> R.id.slide_interval_2
                5 -> R.id.slide_interval_5
                else -> R.id.slide_interval_3
            }
        )
        // A mode of 0 is taken to mean nothing was saved yet, so images, videos and looping
        // default to on while backwards and random keep their stored flags.
        val fresh = state.mode == 0
        images.setCheck(fresh || state.isSelectable)
        videos.setCheck(fresh || state.isCheckable)
        loop.setCheck(fresh || state.isDeletable)
        reverse.setCheck(state.isShareable)
        random.setCheck(state.isEditable)
        AlertDialog.Builder(context)
            .setTitle(R.string.slide_show_title)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.slide_show_start) { _, _ ->
                state.setMode(
                    when (interval.checkedRadioButtonId) {
                        R.id.slide_interval_2 -> 2
                        R.id.slide_interval_5 -> 5
                        else -> 3
                    }
                )
                state.setSelectable(images.isChecked())
                state.setCheckable(videos.isChecked())
                state.setDeletable(loop.isChecked())
                state.setShareable(reverse.isChecked())
                state.setEditable(random.isChecked())
                // The state is saved before the listener runs, so the settings stick even when no
                // listener is set.
                listener?.applySetting(state)
            }
            .show()
    }
}
