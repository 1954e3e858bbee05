package com.fenvaro.photos.gallery.album

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.lib.gallery.R
import album.AlbumResult
import sorting.AlbumSortOrder

/**
 * The Albums tab of the file manager's gallery: its albums (mode 16) with the recycle bin, the
 * private album and the create-album tile; album screens open as the Lib variants.
 */
class LibFileManagerHomeAlbumFragment : BaseAlbumFragment() {

    private val libViewModel by activityViewModels<LibViewModel>()

    override val layoutResId: Int = R.layout.fragment_lib_album

    override val albumDataLiveData: LiveData<AlbumResult>
        get() = libViewModel.albumsLiveData

    override fun onSortChanged(sortManager: AlbumSortOrder) {
        libViewModel.refreshFileManagerAlbum()
    }

    override fun createAlbumChildrenFragment(arguments: Bundle?) = LibAlbumChildrenFragment.newInstance(arguments)

    override fun createRecyclerBinFragment(arguments: Bundle?) = LibRecyclerBinFragment.newInstance(arguments)

    override fun createMoreAlbumFragment(arguments: Bundle?) = LibMoreAlbumFragment.newInstance(arguments, getMoreAlbumType())

    companion object {
        fun newInstance(bundle: Bundle? = null) = LibFileManagerHomeAlbumFragment().apply { arguments = bundle }
    }
}
