/*
 * Holds the album screen's dialog callbacks and its grid span rule. Rename and delete first load
 * the chosen albums' media through GalleryViewModel.getAlbumDetail, and DataListener copies them
 * into the fragment's mediaItems. They then either ask the system for access under scoped storage
 * or call the view model directly. Each load overwrites the fragment's shared mediaItems list.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import adapter.AlbumAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import callback.AlbumDetailCallback
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.startOperation
import com.fenvaro.photos.gallery.simple.ext.startRecycleOperation
import com.fenvaro.photos.gallery.simple.ext.startRequest
import com.fenvaro.photos.gallery.simple.ui.AlbumNameCallback
import com.fenvaro.photos.gallery.simple.ui.DeleteConfirmCallback
import util.AlbumIds

/** On a 12-span grid albums take 3 spans (4 a row) upright and 2 (6 a row) on their side. */
class AlbumSpanSizeLookup(private val adapter: AlbumAdapter, private val orientation: Int) :
    GridLayoutManager.SpanSizeLookup() {
    /**
     * Every position gets the same size, and any orientation other than landscape, undefined
     * included, takes 3 spans.
     */
    override fun getSpanSize(position: Int) =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 3
}

/**
 * Scoped to the activity, so every callback in this file gets the same GalleryViewModel for a
 * given activity.
 */
private fun viewModelOf(fragment: BaseAlbumFragment) =
    ViewModelProvider(fragment.requireActivity())[GalleryViewModel::class.java]

/** A new album is named first, then its media are picked and copied or moved into it. */
class CreateAlbumCallback(private val context: Context, private val fragment: BaseAlbumFragment) : AlbumNameCallback {
    override fun onAlbumName(name: String) {
        // Passing key-album-name opens the picker in media mode. startActivity is used, so this
        // callback waits for no result.
        fragment.startActivity(
            Intent(context, GalleryPickerActivity::class.java).putExtra("key-album-name", name)
        )
    }
}

/** Holds the media of the albums being changed until the system grants access to them. */
class DataListener(private val fragment: BaseAlbumFragment, private val onLoaded: () -> Unit = {}) : AlbumDetailCallback {
    override fun onAlbumDetailLoaded(mediaItems: List<MediaItem>, sortedPosition: Int) {
        // Clearing first makes each load replace the previous one rather than add to it. onLoaded
        // runs only after the list is filled.
        fragment.mediaItems.clear()
        fragment.mediaItems.addAll(mediaItems)
        onLoaded()
    }
}

/**
 * Renames the album. Under scoped storage write access to its media is asked first (request 6),
 * and the fragment renames once it is granted.
 */
class RenameAlbumCallback(private val fragment: BaseAlbumFragment, private val album: AlbumItem) : AlbumNameCallback {
    override fun onAlbumName(name: String) {
        // Stored before anything else because under scoped storage the rename happens later, after
        // the grant.
        fragment.albumName = name
        val viewModel = viewModelOf(fragment)
        if (AlbumIds.isScopedStorage()) {
            viewModel.getAlbumDetail(listOf(album), DataListener(fragment) {
                // When no media were loaded, no request starts on this path.
                if (fragment.mediaItems.isNotEmpty()) startRequest(fragment, fragment.mediaItems, 6)
            }, 0)
        } else {
            // Without scoped storage the rename runs at once, while the progress dialog shows the
            // renaming message.
            fragment.mProgressDialog.setMessageRes(R.string.cgallery_album_renaming)
            viewModel.renameAlbum(album, name)
        }
        // Called on both paths right away, without waiting for the load or the grant.
        fragment.exitSelectModeLater()
    }
}

/**
 * Deletes the selected albums' media, to the recycle bin or for good. Under scoped storage the
 * system asks first (request 4 or 2).
 */
class DeleteAlbumCallback(private val fragment: BaseAlbumFragment) : DeleteConfirmCallback {
    override fun onDeleteConfirmed(throw2RecyclerBin: Boolean) {
        val viewModel = viewModelOf(fragment)
        // toList passes a snapshot of the selection, so later selection changes do not alter the
        // load.
        viewModel.getAlbumDetail(fragment.selectedAlbums.toList(), DataListener(fragment) {
            // The copy keeps the list handed on unchanged by a later load into mediaItems.
            val items = fragment.mediaItems.toMutableList()
            // Checked in order: nothing loaded only leaves select mode; otherwise scoped storage
            // asks the system; otherwise the view model trashes or drops the items directly.
            // Example: two selected albums with 0 media leave select mode without any prompt.
            when {
                items.isEmpty() -> fragment.exitSelectModeLater()
                AlbumIds.isScopedStorage() ->
                    if (throw2RecyclerBin) startRecycleOperation(fragment, items, 4) else startOperation(fragment, items, 2)
                throw2RecyclerBin -> viewModel.moveMediaToTrash(items)
                else -> viewModel.dropMedia(items)
            }
        }, 0)
    }
}
