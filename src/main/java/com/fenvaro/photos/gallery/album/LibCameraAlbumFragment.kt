/*
 * Binds the shared album screen to LibViewModel's album list. It reads albumsLiveData, asks for a
 * camera album reload when the sort changes, and opens the children, recycle bin and more-album
 * screens as the Lib fragments.
 */
package com.fenvaro.photos.gallery.album

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.lib.gallery.R
import album.AlbumResult
import sorting.AlbumSortOrder

/** The camera app's albums (mode 8). */
class LibCameraAlbumFragment : BaseAlbumFragment() {

    /**
     * activityViewModels shares one LibViewModel with the host activity and its other fragments,
     * so a reload here also reaches them.
     */
    private val libViewModel by activityViewModels<LibViewModel>()

    override val layoutResId: Int = R.layout.fragment_lib_album

    override val albumDataLiveData: LiveData<AlbumResult>
        get() = libViewModel.albumsLiveData

    /**
     * The order passed in is not read here. refreshCameraAlbum reloads, and the new list arrives
     * through albumsLiveData.
     */
    override fun onSortChanged(sortManager: AlbumSortOrder) {
        libViewModel.refreshCameraAlbum()
    }

    override fun createAlbumChildrenFragment(arguments: Bundle?) = LibAlbumChildrenFragment.newInstance(arguments)

    override fun createRecyclerBinFragment(arguments: Bundle?) = LibRecyclerBinFragment.newInstance(arguments)

    override fun createMoreAlbumFragment(arguments: Bundle?) = LibMoreAlbumFragment.newInstance(arguments, getMoreAlbumType())

    /**
     * Defaults to true; newInstance is the only place that changes it.
     */
    private var selectable = true

    override fun canSelectAlbums() = selectable

    companion object {
        fun newInstance(bundle: Bundle? = null, selectable: Boolean = true) = LibCameraAlbumFragment().apply {
            arguments = bundle
            this.selectable = selectable
        }
    }
}
