/*
 * Bottom action bar for a media or album selection, which forwards clicks on its eight action
 * layouts to a GalleryDataSource callback. onFinishInflate looks up every layout and icon view and
 * registers the bar as their click listener. The mode flags isPrivate, recycler and selectAlbum
 * then hide or reveal layouts, so they must only be set after inflation. When the selection
 * changes, the host calls updateButtons or updateAlbumButtons, and the mode flags choose which set
 * of rules enables the buttons.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import com.fenvaro.photos.gallery.simple.ext.setAvailable

import listener.GalleryDataSource

class SelectBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
), View.OnClickListener {
    /**
     * The container layouts receive the clicks, and the matching views below carry the icon state.
     */
    private lateinit var mShareLayout: LinearLayout
    private lateinit var mCollageLayout: ViewGroup
    private lateinit var mFavoriteLayout: LinearLayout
    private lateinit var mRenameLayout: LinearLayout
    private lateinit var mDeleteLayout: LinearLayout
    private lateinit var mMoreLayout: LinearLayout
    private lateinit var mRecoverLayout: LinearLayout
    private lateinit var mDecryptLayout: LinearLayout

    private lateinit var mShareView: View
    private lateinit var mCollageView: View
    private lateinit var mCollageAdIcon: View
    private lateinit var mFavoriteView: View
    private lateinit var mRenameView: View
    private lateinit var mDeleteView: View
    private lateinit var mMoreView: View
    private lateinit var mRecoverView: View
    private lateinit var mDecryptView: View

    /**
     * True when every item in the last non-empty normal selection was a favourite; the favourite
     * click flips it and reports the new value.
     */
    private var favoriteSelected = false
    var mCallback: GalleryDataSource? = null
    /**
     * Setting true hides share, collage, more and favourite and shows delete and decrypt; setting
     * false changes no visibility. It touches lateinit views, so assigning it before
     * onFinishInflate throws.
     */
    var isPrivate: Boolean = false
        set(value) {
            field = value
            if (value) {
                mShareLayout.visibility = GONE
                mCollageLayout.visibility = GONE
                mMoreLayout.visibility = GONE
                mFavoriteLayout.visibility = GONE
                mDeleteLayout.visibility = VISIBLE
                mDecryptLayout.visibility = VISIBLE
            }
        }
    /**
     * Same pattern as isPrivate, but it reveals recover instead; setting false leaves visibility
     * as it is.
     */
    var recycler: Boolean = false
        set(value) {
            field = value
            if (value) {
                mShareLayout.visibility = GONE
                mCollageLayout.visibility = GONE
                mMoreLayout.visibility = GONE
                mFavoriteLayout.visibility = GONE
                mRecoverLayout.visibility = VISIBLE
            }
        }

    /**
     * Album-selection mode reveals rename in place of the media actions; setting false changes
     * nothing.
     */
    var selectAlbum: Boolean = false
        set(value) {
            field = value
            if (value) {
                mShareLayout.visibility = GONE
                mCollageLayout.visibility = GONE
                mMoreLayout.visibility = GONE
                mFavoriteLayout.visibility = GONE
                mRenameLayout.visibility = VISIBLE
            }
        }

    /**
     * Unlike the mode flags, both values take effect here, switching the collage layout between
     * visible and gone.
     */
    var showCollage: Boolean = true
        set(value) {
            field = value
            mCollageLayout.visibility =
                when (value) {
                    true -> VISIBLE
                    false -> GONE
                }
        }

    fun setCollageAdIconVisible(isAd: Boolean) {
        mCollageAdIcon.visibility = if (isAd) VISIBLE else GONE
    }

    /**
     * Rules for a normal media selection. An empty list makes every action unavailable and returns
     * early.
     */
    private fun updateSelectionButtons(selectedItems: List<MediaItem>) {
        if (selectedItems.isEmpty()) {
            mShareLayout.setAvailable(false)
            mCollageLayout.setAvailable(false)
            mDeleteLayout.setAvailable(false)
            mFavoriteLayout.setAvailable(false)
            mMoreLayout.setAvailable(false)
            mShareView.setAvailable(false)
            mDeleteView.setAvailable(false)
            mFavoriteView.setAvailable(false)
            mFavoriteView.setAvailable(false)
            mMoreView.setAvailable(false)
            mCollageView.setAvailable(false)
            mCollageAdIcon.setAvailable(false)
            return
        }
        mDeleteLayout.setAvailable(true)
        mFavoriteLayout.setAvailable(true)
        mMoreLayout.setAvailable(true)
        mFavoriteView.setAvailable(true)
        mDeleteView.setAvailable(true)
        mMoreView.setAvailable(true)

        // Starts true and is cleared by the first non-favourite item, so the favourite icon shows
        // as selected only when all items are favourites. The same pass records whether any images
        // and any videos are present.
        favoriteSelected = true
        var imageMediaExits = false
        var videoMediaExits = false
        selectedItems.forEach { item ->
            if (!item.isFavorite) {
                favoriteSelected = false
            }
            if (item is ImageItem) {
                imageMediaExits = true
            } else if (item is VideoItem) {
                videoMediaExits = true
            }
        }
        mFavoriteView.isSelected = favoriteSelected
        // A selection that mixes images and videos can be neither shared nor made into a collage.
        if (imageMediaExits && videoMediaExits) {
            mShareLayout.setAvailable(false)
            mShareView.setAvailable(false)
            mCollageAdIcon.setAvailable(false)
            mCollageLayout.setAvailable(false)
            mCollageView.setAvailable(false)
            return
        }
        // Example: 600 images leave the share layout unavailable while the share icon stays
        // available. 3 images enable both share and collage, while 10 images or a single video
        // turn collage off.
        mShareLayout.setAvailable(selectedItems.size < 500)
        mShareView.setAvailable(true)
        val collageAvailable = selectedItems.size in 2..9 && !videoMediaExits
        mCollageLayout.setAvailable(collageAvailable)
        mCollageAdIcon.setAvailable(collageAvailable)
        mCollageView.setAvailable(collageAvailable)
    }

    /**
     * In private mode, decrypt and delete follow whether anything is selected. The delete updates
     * are queued with post, so they run on a later pass of the UI thread rather than at once.
     */
    private fun updateDecryptButtons(selectedItems: List<MediaItem>) {
        val anySelected = selectedItems.isNotEmpty()
        mDecryptView.isEnabled = anySelected
        mDecryptLayout.isEnabled = anySelected
        mDeleteView.post { mDeleteView.isEnabled = anySelected }
        mDeleteLayout.post { mDeleteLayout.isEnabled = anySelected }
    }

    /**
     * Recycle-bin counterpart of updateDecryptButtons, with recover in place of decrypt.
     */
    private fun updateRecoverButtons(selectedItems: List<MediaItem>) {
        val anySelected = selectedItems.isNotEmpty()
        mRecoverView.isEnabled = anySelected
        mRecoverLayout.isEnabled = anySelected
        mDeleteView.post { mDeleteView.isEnabled = anySelected }
        mDeleteLayout.post { mDeleteLayout.isEnabled = anySelected }
    }

    /**
     * Every registered layout is routed here by id. With a null mCallback the clicks do nothing,
     * except that the favourite toggle still flips its local state and icon.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_share_layout -> {
                mCallback?.onShareClick()
            }
            R.id.select_collage_layout -> {
                mCallback?.onCollageClick()
            }
            R.id.select_favorite_layout -> {
                if (favoriteSelected) {
                    favoriteSelected = false
                    mCallback?.onFavoriteClick(false)
                    mFavoriteView.isSelected = false
                } else {
                    favoriteSelected = true
                    mCallback?.onFavoriteClick(true)
                    mFavoriteView.isSelected = true
                }
            }
            R.id.select_rename_layout -> {
                mCallback?.onRenameClick()
            }
            R.id.select_delete_layout -> {
                mCallback?.onDeleteClick()
            }
            R.id.select_more_layout -> {
                // Only this action passes the clicked view on to the callback.
                mCallback?.onMoreClick(v)
            }
            R.id.select_recover_layout -> {
                mCallback?.onRecoverClick()
            }
            R.id.select_decrypt_layout -> {
                mCallback?.onDecryptClick()
            }
        }
    }

    /**
     * Resolves all the lateinit views; no other method or mode setter may run before this.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById(R.id.select_share_layout)
        mCollageLayout = findViewById(R.id.select_collage_layout)
        mFavoriteLayout = findViewById(R.id.select_favorite_layout)
        mRenameLayout = findViewById(R.id.select_rename_layout)
        mDeleteLayout = findViewById(R.id.select_delete_layout)
        mMoreLayout = findViewById(R.id.select_more_layout)
        mRecoverLayout = findViewById(R.id.select_recover_layout)
        mDecryptLayout = findViewById(R.id.select_decrypt_layout)

        mShareLayout.setOnClickListener(this)
        mCollageLayout.setOnClickListener(this)
        mFavoriteLayout.setOnClickListener(this)
        mRenameLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        mMoreLayout.setOnClickListener(this)
        mRecoverLayout.setOnClickListener(this)
        mDecryptLayout.setOnClickListener(this)

        mShareView = findViewById(R.id.select_share_view)
        mCollageView = findViewById(R.id.select_collage_view)
        mFavoriteView = findViewById(R.id.select_favorite_view)
        mRenameView = findViewById(R.id.select_rename_view)
        mDeleteView = findViewById(R.id.select_delete_view)
        mMoreView = findViewById(R.id.select_more_view)
        mRecoverView = findViewById(R.id.select_recover_view)
        mDecryptView = findViewById(R.id.select_decrypt_view)
        mCollageAdIcon = findViewById(R.id.select_collage_ad_icon)
    }

    /**
     * recycler is checked before isPrivate, so when both are set the recover rules apply.
     */
    fun updateButtons(selectedItems: List<MediaItem>) {
        when {
            recycler -> updateRecoverButtons(selectedItems)
            isPrivate -> updateDecryptButtons(selectedItems)
            else -> updateSelectionButtons(selectedItems)
        }
    }

    /**
     * Rename needs exactly one album and delete needs at least one. With a count of 2, rename is
     * disabled and delete is enabled.
     */
    fun updateAlbumButtons(selectedItemCount: Int) {
        mRenameLayout.isEnabled = selectedItemCount == 1
        mRenameView.isEnabled = selectedItemCount == 1
        mDeleteLayout.isEnabled = selectedItemCount > 0
        mDeleteView.isEnabled = selectedItemCount > 0
    }
}
