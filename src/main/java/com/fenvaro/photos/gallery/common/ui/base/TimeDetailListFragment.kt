/*
 * Shows a grid of time-detail media items under one header row, fed by two LiveData sources in the
 * shared TimeDetailData holder. The header observer only stores the latest header, and the item
 * observer builds the adapter list from it. A new header therefore shows only when the media list
 * next emits. Both observers are registered with observeForever and removed in onDestroy. Fast
 * scroll, dragging and selection are all turned off.
 */
package com.fenvaro.photos.gallery.common.ui.base

import androidx.lifecycle.Observer
import app.core.photos.gallery.common.media.holder.MediaListHolder
import app.gallery.header.TimeHeader
import app.gallery.timedetail.TimeDetailData
import app.media.query.GroupItem2
import com.fenvaro.photos.gallery.common.ui.media.MediaFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.ArrayList
import java.util.Collections

class TimeDetailListFragment : MediaFragment<GroupItem2>() {
    private var headerData: TimeHeader? = null
    override fun observeData() {
        TimeDetailData.timeDetailHeaderData.observeForever(headerObserver)
        TimeDetailData.mediaList.observeForever(itemObserver)
    }


    // Header row first, then the media items in sorted order
    private val itemObserver =
        Observer<List<MediaItem>> { mutableList ->
            val items = ArrayList<Any?>()
            if (headerData != null) {
                items.add(headerData)
            }
            // The items are copied before sorting, so the list held by the LiveData stays
            // unchanged.
            val mediaItems = ArrayList<MediaItem>()
            mediaItems.addAll(mutableList)
            mediaItems.sortWith(MediaItem.sortComparator)
            items.addAll(mediaItems)
            adapter.submitItems(items)
        }

    private val headerObserver =
        Observer { data: TimeHeader? -> this.headerData = data }

    override fun onDestroy() {
        super.onDestroy()
        TimeDetailData.mediaList.removeObserver(itemObserver)
        TimeDetailData.timeDetailHeaderData.removeObserver(headerObserver)

    }


    override fun sortMediaItems(mediaItem: MediaItem?) {
        val list = TimeDetailData.mediaList.value
        // Unlike the observer, this sorts the LiveData's current list in place before passing it
        // to MediaListHolder.
        Collections.sort(list, MediaItem.sortComparator)
        MediaListHolder.getInstance().setMediaList(list)

    }

    // Skips the header row at the first position
    override fun getPositionOffset(itemPosition: Int): Int {
        // For example, adapter position 3 maps to media index 2.
        return itemPosition - 1
    }

    override fun onDataCleared() {
    }

    override fun isFastScrollEnabled(): Boolean {
        return false
    }

    override fun isDragEnabled(): Boolean {
        return false
    }

    override fun isSelectionEnabled(): Boolean {
        return false
    }

    override fun isGridLayout(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(): TimeDetailListFragment {
            return TimeDetailListFragment()
        }
    }
}
