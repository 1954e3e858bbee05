/*
 * Shows the shared photos grid with an initial view mode of -1. Each refresh passes a suggest flag
 * to the media load. The flag is true only when AlbumIds.hasPermission() is true and
 * PermissionHelper reports the permission as not granted.
 */
package com.fenvaro.photos.gallery.photos

import android.os.Bundle
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import util.AlbumIds
import media.gallery.library.core.common.permission.PermissionHelper

class LibCameraHomePhotosFragment : PhotosFragment() {

    override fun getInitialViewMode(): Int {
        return -1
    }

    override fun refreshData() {
        val suggestLast = showSuggestLast()
        galleryViewModel.loadMediaData(
            pageType,
            true,
            false,
            sortType,
            filterType,
            suggest = suggestLast
        )
    }

    private fun showSuggestLast(): Boolean {
        // requireContext throws if the fragment is detached, so this may only run while attached.
        return AlbumIds.hasPermission() && !PermissionHelper.isGranted(
            requireContext(),
            false
        )
    }

    companion object {

        fun newInstance(bundle: Bundle? = null): LibCameraHomePhotosFragment {
            return LibCameraHomePhotosFragment().apply {
                arguments = bundle
            }
        }
    }

}
