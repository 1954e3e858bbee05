/*
 * Adds multi-select actions on top of a media list fragment. A bottom control bar and a popup menu
 * drive share, collage, favorite, delete, move, copy and move-to-private on the current selection.
 * When scoped storage is supported, deleting and moving first launch a system request with a
 * request code, and onActivityResult finishes the work in the view model on RESULT_OK; otherwise
 * the view model is called at once. selectedItems2 keeps a snapshot of the selection across that
 * round trip, and the view model's progressData drives the DataChangeNotifier dialog while select
 * mode is on.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import callback.CGalleryCallbacks
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar
import com.fenvaro.photos.gallery.data.GalleryConfig
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.forEachFragment
import com.fenvaro.photos.gallery.simple.ext.shareMedia
import com.fenvaro.photos.gallery.simple.ext.startCollage
import com.fenvaro.photos.gallery.simple.ext.startMoveOperation
import com.fenvaro.photos.gallery.simple.ext.startOperation
import com.fenvaro.photos.gallery.simple.ext.startRecycleOperation
import com.fenvaro.photos.gallery.simple.ext.themedContext
import com.fenvaro.photos.gallery.simple.ui.MediaDialogs
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.pinview.fragment.SetPinFragment
import dialog.DataChangeNotifier
import listener.GalleryDataSource
import listener.MediaFragmentCallback
import listener.MediaOperationListener
import pinlock.PrivacyListener
import privacy.PrivacyManager
import util.AlbumIds

abstract class BaseControlMediaFragment : BaseMediaFragment() {
    companion object {
        const val TAG = "BaseControlMediaFragment"
    }

    /**
     * Scoped to the host activity, so every fragment in that activity shares this instance, its
     * data and its progress events.
     */
    val galleryViewModel by activityViewModels<GalleryViewModel>()
    val viewModel: GalleryViewModel
        get() = galleryViewModel

    /**
     * Assigned in onViewInitialized; every handler below that sets a message or shows progress
     * relies on the view having been initialized first.
     */
    lateinit var progressDialog: DataChangeNotifier

    //选择的文件夹
    protected var targetAlbum: AlbumItem? = null
    /**
     * Recorded by onItemClick as the last tapped item view, for use by subclasses.
     */
    protected var clickedView: View? = null

    /**
     * Read from the arguments in onCreate and handed to the delete confirmation dialog.
     */
    protected var showRecyclerCheck = false
    protected var showCollageButton = true

    /**
     * Saved and restored with the instance state; when true, onViewInitialized reattaches
     * privacyCallback to any SetPinFragment still in the activity.
     */
    private var showSetPinFragment = false
    /**
     * Set by postSelectModeEvent; while false, the progress observer ignores every event.
     */
    var inSelectMode = false
    private var showZoom = false

    lateinit var selectBottomControlBar: SelectBottomControlBar

    //点击需要操作的媒体文件
    val selectedItems2 = mutableListOf<MediaItem>()

    /**
     * Stays -1 until an item is tapped; on restore getInt has no default, so a missing key gives 0
     * rather than -1.
     */
    private var sharePosition = -1

    /**
     * Default opens GalleryDetailActivity and allows detail; onAttach replaces it when the
     * activity or this fragment implements MediaFragmentCallback, and canShowDetail also chooses
     * the more-menu in getMoreMenuRes.
     */
    var mediaFragmentCallback: MediaFragmentCallback = object : MediaFragmentCallback {
        override fun detailActivityClass(): Class<out BaseDetailActivity> {
            return GalleryDetailActivity::class.java
        }

        override fun canShowDetail(): Boolean = true
    }

    /**
     * Keys must match onSaveInstanceState exactly: the class simple name is joined to the key
     * without a separator, so a subclass named AllFragment uses "AllFragmentkey-in-select-mode".
     */
    override fun onRestoreCustomState(savedInstanceState: Bundle) {
        super.onRestoreCustomState(savedInstanceState)
        val keyPrefix = this::class.java.simpleName
        inSelectMode = savedInstanceState.getBoolean("${keyPrefix}key-in-select-mode", false)
        showZoom = savedInstanceState.getBoolean("${keyPrefix}key-show-zoom", false)
        sharePosition = savedInstanceState.getInt("${keyPrefix}key-share-position")
        showSetPinFragment = savedInstanceState.getBoolean("${keyPrefix}key-show-set-pin-fragment")
    }

    override fun shouldShowTimeLineBar(): Boolean = true
    override fun shouldShowPreview(): Boolean = showZoom
    override fun isSelectMode(): Boolean = inSelectMode

    /**
     * Keeps the bottom bar's buttons in step with the selection; this needs selectBottomControlBar
     * to be set, which happens in onViewInitialized.
     */
    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        selectBottomControlBar.updateButtons(selectedItems)
    }

    /**
     * Handlers for the bottom bar, installed in onViewInitialized through getBottomControlCallback
     * so a subclass can supply its own.
     */
    private val bottomControlCallback = object : GalleryDataSource {
        override fun onMoveClick() {
        }

        override fun onCollageClick() {
            context?.let {
                EventLogger.logEvent(it, "multi_select_collage")
            }
            // Uses the live selection, then schedules clearing it.
            startCollage(this@BaseControlMediaFragment, selectedItems)
            scheduleClear()
        }

        override fun onMoreClick(anchor: View) {
            val activity = activity ?: return
            // Menu clicks go through menuItemClickListener to onMenuItemClick, which starts the
            // album-pick or private flows.
            val popupMenu = PopupMenu(themedContext(activity), anchor)
            popupMenu.inflate(getMoreMenuRes())
            popupMenu.setOnMenuItemClickListener(menuItemClickListener)
            popupMenu.show()
        }

        override fun onDeleteClick() {
            context?.let {
                // Passes showRecyclerCheck to the dialog and forwards its boolean answer, recycle
                // bin or not, to deleteSelected.
                MediaDialogs.showDeleteConfirm(it, showRecyclerCheck) { throw2RecyclerBin ->
                    deleteSelected(throw2RecyclerBin)
                }
            }
        }

        override fun onRenameClick() {

        }

        override fun onShareClick() {
            val context = context
            // Only non-null uris of the selection are collected, and none at all if the fragment
            // has no context.
            val uris = arrayListOf<Uri>()
            context?.let {
                selectedItems.forEach { media ->
                    val uri = media.uri
                    uri?.let { target ->
                        uris.add(target)
                    }
                }
            }
            shareMedia(this@BaseControlMediaFragment, uris, "image/*")
        }

        override fun onFavoriteClick(favorite: Boolean) {
            // Only the message is set here; the progress observer shows the dialog when the view
            // model posts its start event.
            progressDialog.setMessage(com.fenvaro.photos.gallery.data.R.string.simple_gallery_favorites)
            galleryViewModel.add2Favorite(selectedItems, favorite)
        }

        override fun onDecryptClick() {
        }

        override fun onRecoverClick() {
        }

        override fun onSelectAllClick() {
        }
    }

    /**
     * Open hook: a subclass can return a different GalleryDataSource for the bottom bar.
     */
    open fun getBottomControlCallback(): GalleryDataSource = bottomControlCallback

    fun getMoreMenuRes(): Int {
        return if (mediaFragmentCallback.canShowDetail()) {
            R.menu.menu_select_bottom_more
        } else {
            R.menu.menu_select_bottom_more_no_private
        }
    }

    /**
     * Snapshots the selection into selectedItems2, because under scoped storage the system request
     * finishes later in onActivityResult (code 4 for recycle bin, 2 for permanent delete); without
     * scoped storage the view model deletes at once with a waiting message.
     */
    fun deleteSelected(throw2RecyclerBin: Boolean) {
        selectedItems2.clear()
        selectedItems2.addAll(selectedItems)
        // 先执行系统删除操作
        if (AlbumIds.instance.supportsScopedStorage()) {
            if (throw2RecyclerBin) {
                startRecycleOperation(this, selectedItems2, 4)
            } else {
                startOperation(this, selectedItems2, 2)
            }
        } else {
            progressDialog.setMessage(com.fenvaro.photos.gallery.base.ui.R.string.fenvaro_waiting_deleting)
            if (throw2RecyclerBin) {
                galleryViewModel.moveMediaToTrash(selectedItems2)
            } else {
                galleryViewModel.dropMedia(selectedItems2)
            }
        }
    }

    /**
     * The result of onMenuItemClick is not used; false is returned either way.
     */
    protected val menuItemClickListener = PopupMenu.OnMenuItemClickListener {
        onMenuItemClick(it)
        return@OnMenuItemClickListener false
    }

    /**
     * Attached only to a SetPinFragment found after restore; onPinSet clears the flag and moves
     * the current selection to the private album, reporting through mediaOperationCallback.
     */
    private val privacyCallback = object : PrivacyListener {
        override fun isPinRequired(): Boolean = false

        override fun onPinSet() {
            showSetPinFragment = false
            progressDialog.setMessage(R.string.cgallery_private_encrypting)
            //移动至私密相册
            galleryViewModel.move2Private(selectedItems, mediaOperationCallback)
        }

        override fun getPinFragment(): Fragment? = null

        override fun isPinFragmentShown(): Boolean = false
    }

    /**
     * Receives results of view-model operations started from this fragment, such as move2Private
     * and move2Album.
     */
    protected val mediaOperationCallback = object : MediaOperationListener {
        // Under scoped storage the deleted list is snapshotted and a system request with code 5 is
        // launched, which onActivityResult confirms as a move to private; otherwise the items are
        // only dropped from the memory cache.
        override fun onMediaDeleted(mediaList: MutableList<MediaItem>) {
            selectedItems2.clear()
            selectedItems2.addAll(mediaList)
            // 先执行删除操作
            if (AlbumIds.instance.supportsScopedStorage()) {
                startOperation(this@BaseControlMediaFragment, selectedItems2, 5)
            } else {
                galleryViewModel.removeFromMemoryCache(selectedItems2)
                scheduleClear()
            }
        }

        override fun onMediaMoved(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {
            super.onMediaMoved(oldList, newList)
            if (AlbumIds.instance.supportsScopedStorage()) {
                // The success toast appears only when the moved count equals the snapshot size,
                // for example 3 of 3 items.
                if (oldList.size == selectedItems2.size) {
                    context?.let {
                        Toast.makeText(it, R.string.simple_gallery_moving_success, Toast.LENGTH_SHORT).show()
                    }
                }
                // Checking isShowing avoids dismissing a dialog that was never shown.
                if (progressDialog.isShowing)
                    progressDialog.dismiss()
            } else {
                // Without scoped storage the selection is cleared and the view model swaps the old
                // items for the new ones.
                scheduleClear()
                galleryViewModel.removeAndAddItems(oldList, newList)
            }
        }
    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        // Created here, so the dialog exists only once the view has been set up.
        progressDialog = DataChangeNotifier(view.context)
        // After process restore a SetPinFragment may still be attached, so it is given
        // privacyCallback again.
        if (showSetPinFragment) {
            activity?.supportFragmentManager?.forEachFragment {
                if (it is SetPinFragment) {
                    it.setPrivacyListener(privacyCallback)
                }
            }
        }
        selectBottomControlBar = view.findViewById(R.id.bottom_select_control_bar)
        // Whether the collage ad icon shows is decided by GalleryConfig.
        selectBottomControlBar.setCollageAdIconVisible(GalleryConfig.instance.isCollageAdEnabled())
        selectBottomControlBar.mCallback = getBottomControlCallback()
        selectBottomControlBar.showCollage = showCollageButton
        // After restoring select mode the bar must be shown again and its buttons refreshed for
        // the restored selection.
        if (inSelectMode) {
            selectBottomControlBar.isVisible = true
            selectBottomControlBar.updateButtons(selectedItems)
        }
        // Start sets up and shows the dialog, for example total 12 gives max 12 and "0 / 12";
        // middle events update only a visible dialog, so current 5 shows "5 / 12"; the end event
        // clears the selection and dismisses.
        galleryViewModel.progressData.observe(viewLifecycleOwner) { pi ->
            if (!isSelectMode())
                return@observe
            if (pi.isStart) {
                progressDialog.setMax(pi.total)
                progressDialog.setProgress(0)
                progressDialog.setProgressText("0 / ${pi.total}")
                progressDialog.show()
            } else if (pi.isEnd) {
                scheduleClear()
                if (progressDialog.isShowing)
                    progressDialog.dismiss()
            } else {
                if (progressDialog.isShowing) {
                    progressDialog.setProgress(pi.current)
                    progressDialog.setProgressText("${pi.current} / ${pi.total}")
                }
            }
        }
    }

    /**
     * Move uses request code 9 and add-to-album uses 16; both open the album picker, and the
     * picked album is handled in onActivityResult.
     */
    private fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            R.id.action_move2Album -> {
                pickAlbum(9)
            }

            R.id.action_add2album -> {
                pickAlbum(16)
            }

            // Move media to private album need to go through the password authentication process
            R.id.action_add2private -> {
                context?.let {
                    // After authentication, onPinSet moves the current selection to the private
                    // album, with results reported to mediaOperationCallback.
                    PrivacyManager.authenticate(it, object : PrivacyListener {
                        override fun isPinRequired(): Boolean = false

                        override fun onPinSet() {
                            showSetPinFragment = false
                            progressDialog.setMessage(R.string.cgallery_private_encrypting)
                            //移动至私密相册
                            galleryViewModel.move2Private(selectedItems, mediaOperationCallback)
                        }

                        override fun getPinFragment(): Fragment? = null

                        override fun isPinFragmentShown(): Boolean = false
                    })
                }
            }
        }
        return false
    }

    /**
     * Positions whose adapter item is not a MediaItem are ignored. Glide requests are paused
     * before the detail screen opens, and the fragment's own arguments bundle is reused, so the
     * item and source-fragment keys stay in those arguments afterwards.
     */
    fun openDetail(view: View, position: Int) {
        val activity = activity ?: return
        val listItem = this.adapter.getItem(position)
        if (listItem is MediaItem) {
            val requestManager = Glide.with(this)
            requestManager.pauseRequests()
            val intent = Intent(
                activity,
                mediaFragmentCallback.detailActivityClass()
            )
            updateSelectedResult(listItem)
            saveSelectionPosition(position)
            val reenterSourceName = this::class.simpleName
            val arguments = this.arguments ?: Bundle()
            arguments.putParcelable("args-items", listItem)
            arguments.putString("args-from-fragment", reenterSourceName)
            intent.putExtras(arguments)
            // The tapped view is paired with the item's mediaId as a string, which serves as the
            // shared-element transition name.
            val compatActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, Pair(
                    view,
                    listItem.mediaId.toString()
                )
            )
            startActivityForResult(
                intent,
                1,
                compatActivityOptions.toBundle()
            )
            galleryViewModel.addMediaClickTimes(listItem)
            // The click is reported only when the factory returns a non-null value.
            CGalleryCallbacks.factory()?.apply {
                getCGalleryCallback().onMediaClick(activity.applicationContext, listItem)
            }
        }
    }

    /**
     * Position and view are recorded even when there is no activity, and then the detail screen is
     * not opened.
     */
    override fun onItemClick(view: View, position: Int) {
        sharePosition = position
        clickedView = view
        activity ?: return
        openDetail(view, sharePosition)
    }

    /**
     * An activity that implements MediaFragmentCallback takes precedence over the fragment itself.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is MediaFragmentCallback) {
            mediaFragmentCallback = activity as MediaFragmentCallback
        } else if (this is MediaFragmentCallback) {
            mediaFragmentCallback = this as MediaFragmentCallback
        }
    }

    /**
     * Without arguments the defaults remain: no recycle-bin check and the collage button shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            showRecyclerCheck = bundle.getBoolean("key-show-recycler_check", false)
            showCollageButton = bundle.getBoolean("key-show-collage-btn", true)
        }
    }

    /**
     * Keys mirror onRestoreCustomState, prefixed with the concrete class name so that sibling
     * subclasses in one activity do not overwrite each other.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val keyPrefix = this::class.java.simpleName
        outState.putBoolean("${keyPrefix}key-in-select-mode", inSelectMode)
        outState.putBoolean("${keyPrefix}key-show-zoom", showZoom)
        outState.putInt("${keyPrefix}key-share-position", sharePosition)
        outState.putBoolean(
            "${keyPrefix}key-show-set-pin-fragment",
            showSetPinFragment
        )
    }

    /**
     * One flag switches select mode, the zoom preview and the bottom bar's visibility together.
     */
    override fun postSelectModeEvent(menu: Boolean) {
        super.postSelectModeEvent(menu)
        inSelectMode = menu
        showZoom = menu
        selectBottomControlBar.isVisible = menu
    }

    /**
     * supportMoviesDir is true only when the selection has no ImageItem, as with only videos or an
     * empty selection. The fragment's arguments are modified in place: key-album-name is removed
     * from them.
     */
    fun pickAlbum(usage: Int) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        val supportMoviesDir = !hasImageItems()
        val bundle = arguments ?: Bundle()
        bundle.putBoolean("supportMoviesDir", supportMoviesDir)
        bundle.putBoolean("key-select-album", true)
        bundle.remove("key-album-name")
        intent.putExtras(bundle)
        startActivityForResult(intent, usage)
    }

    /**
     * Returns at the first ImageItem; an empty selection gives false.
     */
    fun hasImageItems(): Boolean {
        for (item in selectedItems) {
            if (item is ImageItem) {
                return true
            }
        }
        return false
    }

    /**
     * Only RESULT_OK continues. Codes 2 and 4 come from deleteSelected, 5 from onMediaDeleted, 9
     * and 16 from the album picker, and 8 from the system move request launched under code 9.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            2 -> {
                galleryViewModel.dropMedia(selectedItems2)
                scheduleClear()
            }

            // Under scoped storage the system has already moved the files to trash, so the items
            // are only marked as trashed in the view model.
            4 -> {
                if (AlbumIds.instance.supportsScopedStorage()) {
                    //标记逻辑删除
                    galleryViewModel.markMediaTrashed(selectedItems2)
                }
                scheduleClear()
            }

            // Completes the private move that onMediaDeleted began with the system request.
            5 -> {
                galleryViewModel.confirmMoveMediaToPrivate(selectedItems2)
                scheduleClear()
            }

            // targetAlbum was stored while handling code 9; if it is null, nothing happens and the
            // selection is kept.
            8 -> {
                targetAlbum?.let { album ->
                    galleryViewModel.move2Album(album, selectedItems2, mediaOperationCallback)
                    scheduleClear()
                }
            }

            // Copies the live selection rather than the snapshot into the picked album; a result
            // without an album does nothing.
            16 -> {
                data?.let {
                    val target = it.getParcelableExtra<AlbumItem>("key-result-pick-album")
                    target?.let { alb ->
                        progressDialog.setMessage(R.string.fenvaro_waiting_copying)
                        galleryViewModel.copy2Album(alb, selectedItems)
                    }
                }
            }

            // Stores the picked album for code 8 and snapshots the selection; under scoped storage
            // the system is asked first under code 8, and otherwise move2Album runs at once and
            // reports to onMediaMoved.
            9 -> {
                data?.run {
                    val target = getParcelableExtra<AlbumItem>("key-result-pick-album")
                    target ?: return@run
                    targetAlbum = target
                    progressDialog.setMessage(R.string.fenvaro_waiting_moving)
                    selectedItems2.clear()
                    selectedItems2.addAll(selectedItems)
                    if (AlbumIds.instance.supportsScopedStorage()) {
                        try {
                            startMoveOperation(this@BaseControlMediaFragment, selectedItems2, 8)
                        } catch (e: RuntimeException) {
                            e.toString()
                        }
                    } else {
                        galleryViewModel.move2Album(target, selectedItems2, mediaOperationCallback)
                    }
                }
            }
        }
    }
}
