/*
 * Loads the timeline of all media into the shared media grid and shows the empty layout when there
 * is none.
 */
package com.fenvaro.photos.gallery.ui.photos

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.common.ui.media.MediaFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.launch

/** The simple mode's photos: every image and video by day. */
class PhotosFragment : MediaFragment<MediaItem>() {

    override fun loadData() {
        // Runs in the view's lifecycle scope, so the load is dropped if the view goes away first.
        viewLifecycleOwner.lifecycleScope.launch {
            val timeline = GalleryRepository.getInstance(requireContext()).provideTimeLineData()
            mediaAdapter.submitItems(timeline)
            emptyLayout.visibility = if (timeline.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle? = null) = PhotosFragment().apply { arguments = bundle }
    }
}
