/*
 * A thin layer over BaseMediaAdapter that keeps image and video counts for the screen's title and
 * a picker flag that MediaFragment's click handling reads. Every list setter passes its rows to
 * setData.
 */
package com.fenvaro.photos.gallery.common.ui.media

import adapter.BaseMediaAdapter
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem

/**
 * The grid of the CGallery screens; rows that are not media (a list's header) show as a header
 * row. The image and video counts are kept for the screen's title.
 */
class MediaListAdapter(
    inflater: LayoutInflater,
    diffCallback: DiffUtil.ItemCallback<TimeLineChildItem>,
    listener: Listener
) : BaseMediaAdapter(inflater, diffCallback, listener) {

    var imageCount = 0
        private set
    var videoCount = 0
        private set
    var pickerMode = false
        private set

    fun setImageCount(count: Int) {
        imageCount = count
    }

    fun setVideoCount(count: Int) {
        videoCount = count
    }

    fun setPickerMode(picker: Boolean) {
        pickerMode = picker
        // Redraws every row so the cells on screen pick up the new mode.
        notifyDataSetChanged()
    }

    fun setMediaItems(items: List<MediaItem>) = setData(items)

    fun setMediaList(items: List<MediaItem>) = setData(items)

    /** Rows of any kind: media, and a header (anything else) that is not a timeline cell. */
    fun submitItems(items: List<Any?>) = setData(items.filterIsInstance<TimeLineChildItem>())
}
