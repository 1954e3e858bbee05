/*
 * Reuses the simple picker's grid and adds only the slot time the host last passed through
 * setItemSelected, readable through currentSlotTime.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * The media grid of the time picker: each pick fills the pending time slot (see
 * SelectedChangedEvent); setItemSelected notes the slot time a pick or a give-back is for.
 */
class SelectWithTimeListFragment : SelectListFragment() {

    /**
     * Stays 0 until setItemSelected is first called, and only that method writes it.
     */
    var currentSlotTime = 0L
        private set

    fun setItemSelected(time: Long, deselected: Boolean) {
        currentSlotTime = time
    }

    companion object {
        @JvmStatic
        fun newInstance(
            maxSelectCount: Int, containVideo4K: Boolean, album: AlbumItem?, mediaType: Int, containCameraBtn: Boolean
        ) = SelectWithTimeListFragment().apply {
            // Starts from an empty bundle, so ARG_SAMPLE and ARG_FILTER_GIF are absent and the
            // parent's defaults apply, which keeps GIFs.
            arguments = Bundle().apply {
                putInt(ARG_MAX, maxSelectCount)
                putBoolean(ARG_4K, containVideo4K)
                putParcelable(ARG_ALBUM, album)
                putInt(ARG_TYPE, mediaType)
                putBoolean(ARG_CAMERA, containCameraBtn)
            }
        }
    }
}
