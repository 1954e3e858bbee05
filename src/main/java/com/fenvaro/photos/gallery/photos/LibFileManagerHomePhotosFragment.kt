/*
 * Shows the shared photos grid, and on each refresh loads media for the current page, sort and
 * filter without forcing a reload.
 */
package com.fenvaro.photos.gallery.photos

import android.os.Bundle
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment

class LibFileManagerHomePhotosFragment : PhotosFragment() {

    override fun refreshData() {
        galleryViewModel.loadMediaData(
            pageType,
            true,
            reload = false,
            sortType,
            filterType,
        )
    }

    companion object {

        fun newInstance(bundle: Bundle? = null): LibFileManagerHomePhotosFragment {
            return LibFileManagerHomePhotosFragment().apply {
                arguments = bundle
            }
        }
    }
}
