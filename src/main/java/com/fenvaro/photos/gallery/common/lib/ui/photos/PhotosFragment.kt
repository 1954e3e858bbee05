package com.fenvaro.photos.gallery.common.lib.ui.photos

import android.content.Context
import android.os.Bundle
import android.view.View
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import listener.MediaFragmentCallback

/**
 * The Photos page: every image and video on a timeline grid by day, with select mode and its
 * bottom bar. Subclasses choose how the timeline is loaded (refreshData).
 */
abstract class PhotosFragment : BaseControlMediaFragment() {

    /** The timeline the repository builds (2: by day), and the sort and media filter it uses. */
    var pageType = 2
    var sortType = 0
    var filterType = 0

    override fun getLayoutResId(): Int = R.layout.fragment_photos

    /** The detail screen a tap opens; null keeps the host's choice. */
    open fun getDetailActivity(): Class<out BaseDetailActivity>? = null

    open fun getSpanCount(): Int = 4

    open fun setSpanCount(spanCount: Int) {}

    open fun isSearchEnabled() = true

    open fun updateSelectCount() {}

    open fun launchDetail(view: View, position: Int) = openDetail(view, position)

    override fun getDefaultColumnCount() = getSpanCount()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getDetailActivity()?.let { detailClass ->
            mediaFragmentCallback = object : MediaFragmentCallback {
                override fun detailActivityClass(): Class<out BaseDetailActivity> = detailClass
                override fun canShowDetail() = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { pageType = it.getInt("key-page-type", pageType) }
    }

    override fun setupViews() {
        galleryViewModel.getTimeLineData().observe(viewLifecycleOwner) { data ->
            adapter.updateItems(data.items)
            setNoPhotosVisible(data.items.isEmpty())
            selectedItems.retainAll(data.items.toSet())
        }
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        updateSelectCount()
    }
}
