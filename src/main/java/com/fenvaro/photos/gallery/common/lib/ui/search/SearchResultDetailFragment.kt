/*
 * Shows the media of one search result as a grid. The data comes from the view model's
 * clickSearchResultData, which the fragment observes from setupViews until releaseResources. Each
 * SearchResultAlbum it receives replaces the adapter data, the title and the image/video subtitle.
 * The album is also kept so that refreshData can ask the view model to load that same result
 * again. Taps and selections publish the whole shown list and the chosen position on
 * SelectionEvents, using the select channels when inSelectMode is true and the click channels
 * otherwise.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildrenFragment
import com.fenvaro.photos.gallery.data.GalleryConfig
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import events.SelectionEvents
import items.SearchResultAlbum

class SearchResultDetailFragment : AlbumChildrenFragment() {

    private var searchResult: SearchResultAlbum? = null

    /**
     * This observer is kept in a field so releaseResources can remove the same instance.
     * observeForever is not bound to a lifecycle, so without that removal it would keep receiving
     * updates after the fragment is gone.
     */
    private val searchResultObserver = Observer { result: SearchResultAlbum ->
        updateSearchResult(result)
    }

    private fun updateSearchResult(result: SearchResultAlbum) {
        if (searchResult == null) {
            refreshData()
        }
        searchResult = result

        // The result's items are copied into a new ArrayList, and both mediaItems and the adapter
        // get that copy.
        val mediaList = ArrayList<MediaItem>()
        mediaList.addAll(result.mediaItems)
        mediaItems = mediaList
        setNoPhotosVisible(mediaList.isEmpty())
        adapter.setData(mediaList)

        // When the title is null, the title view keeps its earlier text.
        result.title?.let {
            titleView.text = it
        }

        updateSubtitle(result.imageCount, result.videoCount)
    }

    override fun getInitialViewMode() = 0

    override fun refreshData() {
        if (searchResult != null) {
            galleryViewModel.getClickSearchResultItem(searchResult!!)
        }
    }

    override fun getDefaultColumnCount(): Int {
        // On tablets the grid has a fixed 5 columns and no scale listener. On other devices it
        // uses the base column count and BaseMediaFragment.ScaleListener.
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
        galleryViewModel.clickSearchResultData.observeForever(searchResultObserver)
    }

    override fun releaseResources() {
        galleryViewModel.clickSearchResultData.removeObserver(searchResultObserver)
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
     * The position is sent on the same select or click channel that updateSelectedResult chose for
     * the list, so the two values match.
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
        fun newInstance(bundle: Bundle? = null): SearchResultDetailFragment {
            return SearchResultDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
