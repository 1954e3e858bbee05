/*
 * Shows the media inside one album, taken from the "key-album-item" argument, as a themed grid
 * built on BaseControlMediaFragment. setupViews attaches albumObserver to the view model's album
 * detail LiveData without a lifecycle, and releaseResources removes it. Each emission refreshes
 * the adapter, the empty state, the subtitle counts and mediaItems. mediaItems also drives the
 * selection counts and the list handed to PreviewDataHolder when an item is opened. Non-premium
 * users in view mode 0 get either a regular or a collapsible banner, chosen by counters shared
 * across instances in the companion object.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import com.fenvaro.photos.gallery.simple.ext.*
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import promotion.CollapsibleBannerHelper
import promotion.GiftConfig
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.simple.ext.isPremium
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.promotion.ads.helper.AdsHelper
import db.MediaData
import app.ApplicationUtils
import preview.PreviewDataHolder
import callback.SelectTopCallback
import java.util.Collections
import albumchild.AlbumChildAdapter
import adapter.BaseMediaAdapter
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import theme.ThemeManager
import gift.GiftHelper

open class AlbumChildrenFragment : BaseControlMediaFragment() {
    lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    lateinit var mToolbar: Toolbar
    val titleView: TextView get() = mTitle
    val toolbar: Toolbar get() = mToolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var bannerAdLayout: FrameLayout
    private lateinit var collapsibleAdLayout: FrameLayout
    private lateinit var mGiftSwitchView: GiftSwitchView
    /**
     * Album whose contents are shown. It is null when newInstance got no bundle, and then
     * refreshData loads nothing.
     */
    var albumItem: AlbumItem? = null
    /**
     * Set once onSaveInstanceState runs; onDetach uses it to keep the detail data for a fragment
     * that may be restored.
     */
    private var stateSaved = false
    /**
     * Flat media list of the current album. saveSelectionPosition binary-searches it with
     * MediaItem.sortComparator, so it has to be in that order.
     */
    var mediaItems: List<MediaItem> = emptyList()

    /**
     * Registered with observeForever, so it stays attached until releaseResources removes it,
     * whatever the view lifecycle does.
     */
    private val albumObserver = Observer<MediaData<TimeLineChildItem>?> {
        onAlbumDataChanged(it)
    }

    /**
     * A null emission, such as the one onDetach sets, is ignored and the current list stays on
     * screen.
     */
    private fun onAlbumDataChanged(data: MediaData<TimeLineChildItem>?) {
        data?.let {
            val list = it.items
            updateSelectState(list)
            setNoPhotosVisible(list.isEmpty())
            mediaItems = it.mediaItems
            adapter.updateItems(list)
            updateSubtitle(it.imageCount, it.videoCount)
        }
    }

    open fun updateSelectState(list: List<TimeLineChildItem>) {
        if (isSelectMode()) {
            mSelectTopView.setSelectAllSelected(isAllSelected())
        }
    }

    /**
     * View mode 0 is the mode that gets banner ads, and refreshData requests split tags only when
     * this returns 1.
     */
    override fun getInitialViewMode(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so albumItem is already set for anything the base class does
        // during creation.
        albumItem = arguments?.getParcelable("key-album-item")
        super.onCreate(savedInstanceState)
    }

    fun updateSubtitle(imageCount: Int, videoCount: Int) {
        mSubTitle.text = BaseMediaAdapter.countsText(requireContext(), imageCount, videoCount)
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_album_child
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        // The inflater is cloned with a light or dark album-child style, so the whole layout
        // inflates with the theme that matches the current mode.
        val wrapper = if (ThemeManager.getInstance(inflater.context).isDarkMode) {
            ContextThemeWrapper(context, R.style.CGallery_Album_Child_Dark)
        } else {
            ContextThemeWrapper(context, R.style.CGallery_Album_Child_Light)
        }
        val wrapInflater = inflater.cloneInContext(wrapper)
        return super.onCreateView(wrapInflater, container, savedInstanceState)
    }

    override fun createAdapter(): BaseMediaAdapter {
        return AlbumChildAdapter(
            layoutInflater,
            diffCallback,
            mediaItemListener
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bannerAdLayout.removeAllViews()
        collapsibleAdLayout.removeAllViews()
        // The release condition is checked again here and matches the one used to show the ads in
        // onViewInitialized.
        context?.let { context ->
            if (viewMode == 0 && !isPremium(context)) {
                ApplicationUtils.getApplication(context)?.let { app ->
                    AdsHelper.getInstance(app).releaseCollapsibleBannerAd(collapsibleAdLayout)
                    AdsHelper.getInstance(app).releaseBannerAd(bannerAdLayout)
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // If no state was saved, the fragment is going away for good, so the shared detail
        // LiveData is emptied. Otherwise LiveData would hand this album's last value to the next
        // observer at once.
        if (!stateSaved) {
            galleryViewModel.getAlbumDetailData().value = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
    }

    override fun postSelectModeEvent(selectModel: Boolean) {
        super.postSelectModeEvent(selectModel)
        mSelectTopView.visibility = if (selectModel) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The gift switch cannot be used while items are being selected.
        mGiftSwitchView.isEnabled = !selectModel
    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        mTitle = view.findViewById(R.id.tv_title)
        mSubTitle = view.findViewById(R.id.tv_subtitle)
        albumItem?.let {
            mTitle.text = it.getDisplayName(view.context)
        }

        mToolbar = view.findViewById(R.id.children_toolbar)
        mToolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }

        mSelectTopView = view.findViewById(R.id.select_top_bar)
        mSelectTopView.apply {
            updateIcons()
            selectCallback = this@AlbumChildrenFragment.selectCallback
        }

        mGiftSwitchView = view.findViewById(R.id.iv_gift_cover)

        if (GiftConfig.isGiftSwitchEnabled() && !GiftHelper.isGiftHidden() && !GiftHelper.isGiftBlocked(view.context)) {
            mGiftSwitchView.visibility = View.VISIBLE
            GiftHelper.setupGiftSwitchView(activity, mGiftSwitchView)
            mGiftSwitchView.observeLifecycle(lifecycle)
        } else {
            mGiftSwitchView.visibility = View.GONE
        }


        // Restores the select bar when the view is rebuilt while select mode is still active.
        if (isSelectMode()) {
            mSelectTopView.visibility = View.VISIBLE
            mSelectTopView.setSelectCount(selectedItems.size)
            mSelectTopView.setSelectAllSelected(isAllSelected())
        }

        bannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        collapsibleAdLayout = view.findViewById(R.id.collapsible_banner_ad_layout)

        if (viewMode == 0 && !isPremium(view.context)) {
            ApplicationUtils.getApplication(view.context)?.let { app ->
                // Every adInterval-th opening shows the collapsible banner, and the interval then grows
                adCounter++
                if (adCounter % adInterval == 0) {
                    // Example with the starting values: openings one to three show the regular
                    // banner. The fourth shows the collapsible one, resets the counter and raises
                    // the interval to 5, so the next collapsible banner comes on the ninth
                    // opening.
                    adCounter = 0
                    adInterval++
                    AdsHelper.getInstance(app).showCollapsibleBannerAd(collapsibleAdLayout.context, collapsibleAdLayout)
                    // Ties the collapsible banner to this fragment's lifecycle through
                    // CollapsibleBannerHelper.
                    CollapsibleBannerHelper.attachToLifecycle(lifecycle, collapsibleAdLayout)
                } else {
                    AdsHelper.getInstance(app).showBannerAd(bannerAdLayout.context, bannerAdLayout)
                }
            }
        }
    }

    private fun onNavigationClick(v: View) {
        activity?.onBackPressed()
    }

    /**
     * Publishes the whole album, not only the clicked item, to the select-mode or preview holder,
     * then marks the fragment as having opened a detail view.
     */
    override fun updateSelectedResult(clickItem: MediaItem?) {
        if (isSelectMode()) {
            PreviewDataHolder.selectModeItems.value = mediaItems
        } else {
            PreviewDataHolder.previewItems.value = mediaItems
        }
        inDetail = true
    }

    override fun saveSelectionPosition(position: Int) {
        var cl_position = position
        val item  = adapter.getItemAt(position)
        // Map the adapter position to the index in the media list
        if (item is MediaItem){
            // binarySearch returns a negative value when the item is not in mediaItems, for
            // example -1 if it would sort first, and the check below turns that into 0.
            cl_position = Collections.binarySearch(mediaItems, item, MediaItem.sortComparator)
        }

        // Non-media items keep their raw adapter position. Any index outside mediaItems, including
        // a negative search result, falls back to the first item.
        if (cl_position < 0 || cl_position >= mediaItems.size){
            cl_position = 0
        }

        if (isSelectMode()) {
            PreviewDataHolder.selectModePosition.value = cl_position
        } else {
            PreviewDataHolder.previewPosition.value = cl_position
        }
    }

    /**
     * Routes the select bar's buttons to the base class selection actions; assigned in
     * onViewInitialized.
     */
    private val selectCallback: SelectTopCallback = object : SelectTopCallback {
        override fun onSelectAll() {
            reloadAllMediaItems()
        }

        override fun onCancel() {
            scheduleClear()
        }

        override fun onDeselectAll() {
            resetSelection()
        }
    }

    /**
     * Compares counts only, so an empty album with nothing selected counts as all selected.
     */
    override fun isAllSelected(): Boolean {
        return selectedItems.size == mediaItems.size
    }

    override fun shouldPostEvents(): Boolean {
        return false
    }

    override fun setupViews() {
        galleryViewModel.getAlbumDetailData().observeForever(albumObserver)
    }

    override fun refreshData() {
        albumItem?.let {

            // False here because getInitialViewMode returns 0, unless a subclass overrides it.
            val b = getInitialViewMode() == 1
            // Album type 3 loads favorites in pages of scrollStep. Every other type loads by album
            // with the current sort type and order.
            if (it.getAlbumType() == 3) {
                galleryViewModel.getFavoriteData(count = scrollStep, splitTag = b)
            } else {
                galleryViewModel.getAlbumChildrenList(it, mediaSortType, mediaSortOrder, b)
            }
        }
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // Keeps the select bar's count and select-all toggle in step with selectedItems after each
        // change.
        mSelectTopView.setSelectCount(selectedItems.size)
        mSelectTopView.setSelectAllSelected(isAllSelected())
    }

    override fun releaseResources() {
        galleryViewModel.getAlbumDetailData().removeObserver(albumObserver)
    }

    companion object {
        /**
         * Shared by every AlbumChildrenFragment in the process, so the collapsible-banner rhythm
         * carries on across screens; onViewInitialized updates both values.
         */
        var adInterval = 4
        var adCounter = 0
        fun newInstance(bundle: Bundle? = null): AlbumChildrenFragment {
            return AlbumChildrenFragment().apply {
                arguments = bundle
            }
        }
    }

}
