/*
 * Shows the current search result as a media grid, fed by the search-result live data in
 * DataCenter and bound to the view lifecycle. Each emission replaces the adapter's items and
 * updates the title when the group has one. It also recounts images and videos to set the adapter
 * counts and the subtitle.
 */
package com.fenvaro.photos.gallery.common.ui.search

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.ui.media.MediaFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import lib.media.gallery.core.common.ui.data.DataCenter
import app.media.query.MediaGroup
import java.util.Collections

class SearchResultFragment : MediaFragment<MediaItem>() {

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): SearchResultFragment {
            // Passes the caller's bundle through unchanged as the fragment arguments; a null
            // bundle leaves the arguments null.
            return SearchResultFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun observeMediaItems() {
        DataCenter.searchResult()
            .observe(viewLifecycleOwner, Observer { mediaGroup: MediaGroup ->
                if (mediaGroup.getMediaItems().isNotEmpty()) {
                    val items = mediaGroup.getMediaItems()
                    // Sorts the group's own list in place, so the count loop below walks the
                    // sorted list; an empty list skips sorting and is handed over as is.
                    Collections.sort(items, MediaItem.comparator())
                    mediaAdapter.setMediaItems(items)
                } else {
                    mediaAdapter.setMediaItems(mediaGroup.getMediaItems())
                }
                mediaGroup.getTitle()?.let {
                    title = it
                }
                var imageNum = 0
                var videoNum = 0
                for (mediaItem in mediaGroup.getMediaItems()) {
                    if (mediaItem is ImageItem) {
                        imageNum++
                    } else if (mediaItem is VideoItem) {
                        videoNum++
                    }
                }
                mediaAdapter.setImageCount(imageNum)
                mediaAdapter.setVideoCount(videoNum)
                // Picks the subtitle: 3 images and 0 videos give the images-only string, 0 and 2
                // the videos-only one; mixed counts, and also 0 and 0, fall to the combined
                // string.
                subTitle = if (imageNum != 0 && videoNum == 0) {
                    getString(R.string.cgallery_album_tips_images, imageNum)
                } else if (imageNum == 0 && videoNum != 0) {
                    getString(R.string.cgallery_album_tips_videos, videoNum)
                } else {
                    getString(R.string.cgallery_album_tips_all, imageNum, videoNum)
                }
            })
    }

    override fun isSortEnabled(): Boolean {
        return true
    }

    override fun isShowBottomBar(): Boolean {
        return true
    }

    override fun isDeleteEnabled(): Boolean {
        return true
    }

    override fun resetSelection() {

    }
}
