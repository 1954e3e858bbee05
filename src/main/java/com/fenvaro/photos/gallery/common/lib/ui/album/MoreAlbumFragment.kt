/*
 * Shows the secondary album list screen on top of BaseAlbumFragment, reading a span count and a
 * full-screen flag from its arguments in onCreate. The list comes from
 * galleryViewModel.getOtherAlbumData. Each sort change passes the same span count to
 * refreshOtherAlbum. onViewReady wires the select bar, the toolbar and, for non-premium users, a
 * banner ad. The selection hooks keep the select bar in step, and onDestroyView empties and
 * releases the banner container that onViewReady found.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.simple.ext.isPremium
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.ApplicationUtils
import callback.SelectTopCallback
import album.AlbumResult
import sorting.AlbumSortOrder

open class MoreAlbumFragment constructor() : BaseAlbumFragment() {
    private lateinit var mSelectTopBar: SelectTopView
    private lateinit var mBannerAdLayout: FrameLayout
    /**
     * Set from the "key-full-screen" argument; when true the root view does not apply system
     * window insets.
     */
    private var fullScreen = false

    // Argument key for the album mode
    private val albumModeKey = "key-album-mode"
    /**
     * Column count for the album list. newInstance writes it under albumModeKey and onCreate reads
     * it back, so 5 is only the value before arguments are read.
     */
    private var spanCount: Int = 5
    fun getAlbumModeKey() = "key-album-mode"

    /**
     * Forwards the select bar's buttons to the base class selection methods; assigned to
     * mSelectTopBar in onViewReady.
     */
    private val selectCallback2: SelectTopCallback = object : SelectTopCallback {
        override fun onSelectAll() {
            selectAllSelectable()
        }

        override fun onCancel() {
            exitSelectModeLater()
        }

        override fun onDeselectAll() {
            clearSelection()
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_more_album

    @Suppress("UNCHECKED_CAST")
    override val albumDataLiveData: LiveData<AlbumResult>
        get() = galleryViewModel.getOtherAlbumData() as LiveData<AlbumResult>

    /**
     * Reloads the other-album data with the current span count, so only the sort order changes.
     */
    override fun onSortChanged(sortManager: AlbumSortOrder) {
        galleryViewModel.refreshOtherAlbum(spanCount, sortManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            spanCount = getInt(albumModeKey)
            fullScreen = getBoolean("key-full-screen")
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        mSelectTopBar = view.findViewById(R.id.select_top_bar)
        mSelectTopBar.apply {
            updateIcons()
            selectCallback = selectCallback2
        }
        view.findViewById<Toolbar>(R.id.more_album_toolbar).apply {
            setNavigationOnClickListener {
                onNavigationClick(it)
            }
            setTitle(com.fenvaro.photos.gallery.data.R.string.cgallery_album_more_album)
        }

        mBannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        // Premium users get no banner, and the container stays empty.
        if (!isPremium(view.context)) {
            ApplicationUtils.getApplication(view.context)?.let {
                AdsHelper.getInstance(it).showBannerAd(view.context, mBannerAdLayout)
            }
        }
        view.fitsSystemWindows = !fullScreen
    }

    override fun updateBottomBarVisibility(isSelectMode: Boolean) {
        super.updateBottomBarVisibility(isSelectMode)
        // The top select bar is shown only in select mode, next to the base class bottom bar
        // change.
        mSelectTopBar.visibility = if (isSelectMode) View.VISIBLE else View.GONE
    }

    override fun updateSelectionUi() {
        super.updateSelectionUi()
        // The counter and the select-all toggle both come from selectedAlbums, so they are
        // refreshed together after every selection change.
        mSelectTopBar.setSelectCount(selectedAlbums.size)
        mSelectTopBar.setSelectAllSelected(isAllSelected)
    }

    private fun onNavigationClick(v: View) {
        activity?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Relies on mBannerAdLayout having been set in onViewReady; the container is emptied
        // before the ad helper releases it.
        mBannerAdLayout.removeAllViews()
        context?.let {
            ApplicationUtils.getApplication(it)?.let { app ->
                AdsHelper.getInstance(app).releaseBannerAd(mBannerAdLayout)
            }
        }
    }

    companion object {
        /**
         * A bundle from the caller is reused and gets the span count added, so other keys such as
         * "key-full-screen" travel in the same bundle. The spanCount parameter, not the field, is
         * what gets stored.
         */
        fun newInstance(bundle: Bundle? = null, spanCount: Int = 5) = MoreAlbumFragment().apply {
            arguments = bundle ?: Bundle()
            arguments!!.putInt(albumModeKey, spanCount)
        }
    }
}
