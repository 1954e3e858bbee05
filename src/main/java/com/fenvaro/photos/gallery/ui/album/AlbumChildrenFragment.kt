/*
 * Shows the media of one album, which it reads from its "album" argument. onCreate must set the
 * album before any other override reads it, because the notNull delegate throws if it is read
 * while still unset. handleAlbumAction picks a view-model load by the album's bucket id.
 * observeMediaItems then takes each loaded list, hands it to the adapter, counts images and videos
 * for the summary text and shows the empty view when the list is empty. On detach the view model's
 * list is set back to null.
 */
package com.fenvaro.photos.gallery.ui.album

import com.fenvaro.photos.gallery.simple.ext.*
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.fenvaro.photos.gallery.common.ui.media.MediaFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.gallery3.R
import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates
import androidx.lifecycle.Observer

class AlbumChildrenFragment : MediaFragment<MediaItem>() {
    /**
     * Set only in onCreate when arguments exist; with null arguments any later read throws.
     */
    private var mAlbumItem: AlbumItem by Delegates.notNull()

    override fun isSimpleAlbum(): Boolean {
        // Only bucket ids 3 and 1 count here; bucket 4 gets its own load in handleAlbumAction but
        // is not simple.
        return mAlbumItem.bucketId == 3
                || mAlbumItem.bucketId == 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            mAlbumItem.getLocalizedName(it)?.let { name ->
                setTitleText(name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The album argument is required once arguments are present
            val parcelable = it.getParcelable<Parcelable>("album")!!
            // Throws a ClassCastException if the stored parcelable is not an AlbumItem.
            mAlbumItem = parcelable as AlbumItem
        }
    }

    override fun observeMediaItems() {
        mediaViewModel().mediaItems().observe(viewLifecycleOwner, object : Observer<List<MediaItem>?> {
            override fun onChanged(list: List<MediaItem>?) {
                list?.let { list ->
                    mediaAdapter().setMediaList(list)
                    var images = 0
                    var videos = 0
                    for (item in list) {
                        when (item) {
                            is ImageItem -> images++
                            is VideoItem -> videos++
                        }
                    }

                    mediaAdapter().setImageCount(images)
                    mediaAdapter().setVideoCount(videos)

                    // With 5 images and 0 videos the images-only text is used; with 0 and 0 the
                    // else branch runs, so an empty album shows the combined text with two zeros.
                    val photoSummary = when {
                        images != 0 && videos == 0 -> getString(R.string.cgallery_album_tips_images, images)
                        images == 0 && videos != 0 -> getString(R.string.cgallery_album_tips_videos, videos)
                        else -> getString(R.string.cgallery_album_tips_all, images, videos)
                    }
                    setAlbumTips(photoSummary)
                    emptyView().visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
    }

    override fun handleAlbumAction() {
        when (mAlbumItem.bucketId) {
            // Ids 3 and 4 load with a fixed argument of 0; every other id loads by the album item
            // itself.
            3 -> mediaViewModel().loadFavorites(0)
            4 -> mediaViewModel().loadSpecialAlbum(0)
            else -> mediaViewModel().loadAlbumChildren(mAlbumItem)
        }
    }

    override fun onDetach() {
        // LiveData replays its last value to new observers, so any later observer of this LiveData
        // starts from null rather than this album's items.
        mediaViewModel().mediaItems().value = null
        super.onDetach()
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(
            bundle: Bundle?,
            albumItem: AlbumItem,
            isSimpleMode: Boolean
        ): AlbumChildrenFragment {
            return AlbumChildrenFragment().apply {
                // A bundle from the caller is reused and written into, so its own keys stay beside
                // the album and the simple-mode flag.
                arguments = bundle ?: Bundle()
                arguments?.apply {
                    putParcelable("album", albumItem)
                    putBoolean("key-is-simple-mode", isSimpleMode)
                }
            }
        }
    }
}
