/*
 * Shows the repository's timeline in the shared media grid. setupViews observes the timeline
 * LiveData, fills the adapter, toggles the empty view and drops selections whose items vanished.
 * EventBus registration spans the view's lifetime, and each MemoryUpdateEvent calls refreshData,
 * whose result returns through the same LiveData. Before the detail screen opens, the grid's media
 * and the tapped index are published through EventHub.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import android.content.Context
import android.os.Bundle
import android.view.View
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.data.bean.MediaItem
import event.EventHub
import listener.MediaFragmentCallback
import memory.MemoryUpdateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.EventBusUtils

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

    /**
     * getDefaultColumnCount returns this value, so overriding it changes the starting column
     * count.
     */
    open fun getSpanCount(): Int = 4

    open fun setSpanCount(spanCount: Int) {}

    open fun isSearchEnabled() = true

    open fun updateSelectCount() {}

    open fun launchDetail(view: View, position: Int) = openDetail(view, position)

    override fun getDefaultColumnCount() = getSpanCount()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host's callback is replaced only when a subclass names a class, and the replacement
        // always allows the detail screen.
        getDetailActivity()?.let { detailClass ->
            mediaFragmentCallback = object : MediaFragmentCallback {
                override fun detailActivityClass(): Class<out BaseDetailActivity> = detailClass
                override fun canShowDetail() = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key-page-type argument replaces the default 2 only when it is present.
        arguments?.let { pageType = it.getInt("key-page-type", pageType) }
    }

    override fun setupViews() {
        galleryViewModel.getTimeLineData().observe(viewLifecycleOwner) { data ->
            adapter.updateItems(data.items)
            setNoPhotosVisible(data.items.isEmpty())
            // Keeps only selected items that are still in the new list. Example: if A and B are
            // selected and B is deleted, the selection becomes A.
            selectedItems.retainAll(data.items.toSet())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once the view exists and unregistered before it goes, so events are handled
        // only while the view is alive.
        EventBusUtils.register(this)
    }

    override fun onDestroyView() {
        EventBusUtils.unregister(this)
        super.onDestroyView()
    }

    /** The media changed (a sync, a move, a delete): the timeline loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaChanged(event: MemoryUpdateEvent) = refreshData()

    /** The detail screen pages through the timeline's media, from the one tapped. */
    override fun updateSelectedResult(clickItem: MediaItem?) {
        // Entries that are not MediaItem are dropped, so the index counts media only.
        val media = adapter.data.filterIsInstance<MediaItem>()
        // A null click, or an item not found (indexOf gives -1), yields 0. Example: with data
        // [header, a, b, header, c] and a tap on c, media is [a, b, c] and the index is 2.
        EventHub.photoDetailIndex.value = clickItem?.let { media.indexOf(it) }?.coerceAtLeast(0) ?: 0
        EventHub.photoDetailList.value = media
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // The subclass updates its count only after the base has handled the change.
        updateSelectCount()
    }
}
