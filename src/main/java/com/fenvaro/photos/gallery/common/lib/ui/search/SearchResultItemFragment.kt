/*
 * Shows a grid of media items pushed through GalleryDataSource.dataChangeNotifier, with the
 * toolbar hidden and clicks reported as disabled. The observer is registered in setupViews and
 * removed in releaseResources. Each list it emits replaces mediaItems and the adapter data and
 * shows or hides the empty view. The shown list and the selected position are published on
 * SelectionEvents, using the select channels when inSelectMode is true and the click channels
 * otherwise.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildrenFragment
import com.fenvaro.photos.gallery.data.GalleryConfig
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import events.SelectionEvents

class SearchResultItemFragment : AlbumChildrenFragment() {

    /**
     * This observer is kept in a field because observeForever needs the same instance passed to
     * removeObserver in releaseResources.
     */
    private val resultObserver = Observer { list: List<MediaItem> ->
        updateSearchItems(list)
    }

    override fun getInitialViewMode() = -1

    /**
     * The column count is fixed at 5 on tablets and 4 elsewhere, and never uses the base class
     * default.
     */
    override fun getDefaultColumnCount(): Int {
        return if (GalleryConfig.isTablet())
            5
        else 4
    }

    /**
     * No scale listener is given on any device.
     */
    override fun createScaleListener(): ScaleRecyclerView.OnScaleListener? {
        return null
    }

    override fun setupViews() {
        GalleryDataSource.dataChangeNotifier.observeForever(resultObserver)
    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        // The toolbar is hidden only after the base class has finished its own view setup.
        toolbar.visibility = View.GONE
    }

    /**
     * The emitted list is assigned directly, with no copy made here. An empty list shows the
     * no-photos view.
     */
    private fun updateSearchItems(list: List<MediaItem>) {
        setNoPhotosVisible(list.isEmpty())
        mediaItems = list
        adapter.setData(list)
    }

    override fun isClickEnabled() = false

    override fun updateSelectedResult(clickItem: MediaItem?) {
        val results = adapter.data as List<MediaItem>
        if (inSelectMode) {
            SelectionEvents.selectListEvent.value = results
        } else {
            SelectionEvents.clickListEvent.value = results
        }
        inDetail = true
    }

    override fun saveSelectionPosition(position: Int) {
        if (inSelectMode) {
            SelectionEvents.selectPositionEvent.value = position
        } else {
            SelectionEvents.clickPositionEvent.value = position
        }
    }

    override fun releaseResources() {
        GalleryDataSource.dataChangeNotifier.removeObserver(resultObserver)
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): SearchResultItemFragment {
            return SearchResultItemFragment().apply {
                arguments = bundle
            }
        }
    }
}
