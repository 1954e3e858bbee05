/*
 * Shows the media of one time/location group as a grid. The data comes from the view model's
 * clickTimeLocationData, which the fragment observes from setupViews until releaseResources. Each
 * TimeLocationItem it receives replaces the adapter data, the title and the image/video subtitle.
 * The item is also stored so that refreshData can ask the view model to load the same group again.
 * The shown list and the selected position go to SelectionEvents, on the select channels when
 * inSelectMode is true and on the click channels otherwise.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildrenFragment
import com.fenvaro.photos.gallery.data.GalleryConfig
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import events.SelectionEvents

class TimeLocationDetailFragment : AlbumChildrenFragment() {

    private var timeLocation: TimeLocationItem? = null

    /**
     * This observer is held in a field because observeForever has no lifecycle, and
     * releaseResources must remove this exact instance.
     */
    private val timeLocationObserver = Observer { result: TimeLocationItem ->
        updateTimeLocation(result)
    }

    private fun updateTimeLocation(result: TimeLocationItem) {
        if (timeLocation == null) {
            refreshData()
        }
        timeLocation = result

        // mediaListValue is used as it is, with no copy, for both mediaItems and the adapter.
        val mediaList = result.mediaListValue
        mediaItems = mediaList
        setNoPhotosVisible(mediaList.isEmpty())
        adapter.setData(mediaList)

        // When titleValue is null, the title view keeps whatever text it showed before.
        result.titleValue?.run {
            titleView.text = this
        }

        updateSubtitle(result.imageCountValue, result.videoCountValue)
    }

    override fun getInitialViewMode() = 0

    override fun refreshData() {
        if (timeLocation != null) {
            galleryViewModel.getClickTimeLocationItem(timeLocation!!)
        }
    }

    override fun getDefaultColumnCount(): Int {
        // Tablets get 5 fixed columns and no scale listener. Phones use the base column count plus
        // BaseMediaFragment.ScaleListener.
        return if (GalleryConfig.isTablet())
            5
        else super.getDefaultColumnCount()
    }

    override fun createScaleListener(): ScaleRecyclerView.OnScaleListener? {
        return if (GalleryConfig.isTablet())
            null
        else BaseMediaFragment.ScaleListener(this)
    }

    override fun setupViews() {
        galleryViewModel.clickTimeLocationData.observeForever(timeLocationObserver)
    }

    override fun releaseResources() {
        galleryViewModel.clickTimeLocationData.removeObserver(timeLocationObserver)
    }

    override fun updateSelectedResult(clickItem: MediaItem?) {
        val results = adapter.data as List<MediaItem>
        if (inSelectMode) {
            SelectionEvents.selectListEvent.value = results
        } else {
            SelectionEvents.clickListEvent.value = results
        }

        inDetail = true
    }

    /**
     * The position is published on the channel that matches the list sent by updateSelectedResult.
     */
    override fun saveSelectionPosition(position: Int) {
        if (inSelectMode) {
            SelectionEvents.selectPositionEvent.value = position
        } else {
            SelectionEvents.clickPositionEvent.value = position
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle?): TimeLocationDetailFragment {
            return TimeLocationDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
