/*
 * Wires the shared album screen to LibViewModel's albums, reloads the file manager's albums when
 * the sort changes, and opens the Lib child screens. Each album result is mapped to a new one with
 * three fixed tiles appended after the folder albums. The mapped LiveData is created lazily, so
 * libViewModel is touched only once the fragment has an activity.
 */
package com.fenvaro.photos.gallery.album

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import java.util.concurrent.atomic.AtomicInteger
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

    /**
     * Activity-scoped, so the album list is shared with the host and its other fragments.
     */
    private val libViewModel by activityViewModels<LibViewModel>()

    override val layoutResId: Int = R.layout.fragment_lib_album

    /** The folder albums, then the recycle bin, the private album and the new-album tile. */
    override val albumDataLiveData: LiveData<AlbumResult> by lazy {
        // Every emission builds a new AlbumResult. The tiles start with zero counts, and only the
        // create tile has a name, which is read from resources on each emission.
        libViewModel.albumsLiveData.map { result ->
            val name = getString(R.string.gallery_create_album_title)
            val tiles = listOf(
                AlbumItem(AlbumItem.RECYCLER_ALBUM_BUCKET_ID, null, null, AtomicInteger(0), AtomicInteger(0)),
                AlbumItem(AlbumItem.GALLERY3_PRIVATE_ALBUM_ID, null, null, AtomicInteger(0), AtomicInteger(0)),
                AlbumItem(AlbumItem.GALLERY3_CREATE_ALBUM_ID, name, null, AtomicInteger(0), AtomicInteger(0)),
            )
            // topCount is carried over unchanged. Example: 5 albums with topCount 2 give a list of
            // 8 entries, still with topCount 2.
            AlbumResult(list = result.items + tiles).also { it.topCount = result.topCount }
        }
    }

    /**
     * The order passed in is ignored. The reload arrives through albumsLiveData and then through
     * the map above.
     */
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
