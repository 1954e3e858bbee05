/*
 * Drives a paged media detail screen: it connects the toolbar, the popup menu and the bottom
 * control bar to actions on the current MediaItem, keeps the video controls and a scrubbable
 * thumbnail strip in step with playback, and runs a drag-up details panel. Each action either goes
 * straight to the activity-scoped DetailViewModel or, under scoped storage, goes out as a system
 * request whose result comes back in onActivityResult, matched by request code. pendingItems,
 * selectedAlbum, newItemName and newItemPath carry data across that round trip. The playback
 * callbacks, touch handlers and delayed posts share the flags videoPaused, pausedByTouch,
 * videoTouched, scrolling, dragging and fullScreenChanged to decide when controls hide and when
 * playback resumes. initViews must run before any callback that touches the lateinit views, and
 * onItemSelected refreshes the per-item state each time the pager settles on an item.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.simple.ext.*
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.print.PrintHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.BottomControlCallback
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.gallery.data.GalleryConfig
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ext.isLandscape
import com.fenvaro.photos.gallery.simple.ext.startDelete
import com.fenvaro.photos.gallery.simple.ext.startEditor
import com.fenvaro.photos.gallery.simple.ext.startRecover
import com.fenvaro.photos.gallery.simple.ext.startRequest
import com.fenvaro.photos.gallery.simple.ext.startShare
import com.fenvaro.photos.gallery.simple.ext.startTrash
import com.fenvaro.photos.gallery.simple.ext.supportsEditAd
import com.fenvaro.photos.gallery.simple.ext.supportsVideoEdit
import com.fenvaro.photos.gallery.simple.ext.themedContext
import com.fenvaro.photos.gallery.simple.ui.MediaDialogs
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.widget.dialog.DetailDialog
import com.fenvaro.photos.gallery.simple.widget.video.VideoPlayer
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import util.AlbumIds
import util.DateUtils
import java.io.File
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import operation.OperationListener
import preference.SharePreferenceManager
import dialogs.TrashDialogs
import promo.PromotionConfig
import promotion.PromotionHelper
import slideshow.KeepScreenOnListener
import slideshow.SlideControl
import slideshow.SlideControlFactory
import state.PositionStore
import utils.ScreenUtils
import utils.UiUtils
import utils.WallpaperUtils

/**
 * Subclasses hook in through the open members: getPopupMenuRes, getToolbarMenuRes,
 * isScreenFlipVisible, moveToPrivate, decryptItems and onMenuItemSelected. Everything else runs
 * against the views found in initViews and the items list and pager owned by BaseDetailFragment.
 */
abstract class BaseGalleryDetailFragment : BaseDetailFragment() {
    companion object {
        const val TAG = "BaseGalleryDetailFragment"
    }

    /**
     * Installed on the bottom bar in initViews. Every handler reads getCurrentItem() at click
     * time, so actions apply to whatever page is showing when the button is pressed.
     */
    private val bottomControlCallback = object : BottomControlCallback {
        override fun onEditClick() {
            val mediaItem = getCurrentItem() ?: return
            // The editor request code comes from the fragment arguments and falls back to -1 when
            // the host did not supply one.
            startEditor(this@BaseGalleryDetailFragment, mediaItem, arguments?.getInt("key-editor_code") ?: -1)
            context?.apply {
                PromotionHelper.logEvent(this, "editor")
            }
        }

        override fun onScreenFlipClick() {
            toggleScreenOrientation()
        }

        override fun onRecoverClick() {
            // Under scoped storage, restoring needs a system consent request; its result arrives
            // in onActivityResult as code 7. Otherwise a confirmation dialog comes first and the
            // view model restores the item directly.
            if (AlbumIds.isScopedStorage()) {
                getCurrentItem()?.let { currentItem ->
                    startRecover(this@BaseGalleryDetailFragment, mutableListOf(currentItem), 7)
                }
            } else {
                context?.apply {
                    TrashDialogs.restore(this) {
                        getCurrentItem()?.let { currentItem ->
                            viewModel.restoreFromRecyclerBin(mutableListOf(currentItem))
                        }
                    }
                }
            }
        }

        override fun onDeleteClick() {
            context?.apply {
                // Whether the dialog offers the recycle-bin checkbox is set by the
                // "key-show-recycler_check" argument read in onCreate. The user's choice then
                // selects the trash or permanent-delete path in deleteCurrentItem.
                MediaDialogs.showDeleteConfirm(this, showRecyclerCheck) { throw2RecyclerBin ->
                    deleteCurrentItem(throw2RecyclerBin)
                }
            }
        }

        override fun onDecryptClick() {
            context?.apply {
                TrashDialogs.decrypt(this) {
                    getCurrentItem()?.let { currentItem ->
                        decryptItems(mutableListOf(currentItem))
                    }
                }
            }
        }

        override fun onMoreClick(anchor: View) {
            val activity = activity ?: return
            val mediaItem = getCurrentItem() ?: return
            // The popup normally inherits the activity's themed context; the check below swaps in
            // a fixed dark popup style for some theme styles.
            var contextTheme: Context = themedContext(activity)
            if (GalleryConfig.themeStyle == 2 || GalleryConfig.themeStyle == 5 || GalleryConfig.themeStyle == 4) {
                // these theme styles use the dark popup menu
                contextTheme = ContextThemeWrapper(context, com.fenvaro.photos.gallery.simple.R.style.PopupMenuStyle_Dark)
            }
            val popupMenu = PopupMenu(contextTheme, anchor)
            popupMenu.inflate(getPopupMenuRes(mediaItem))
            popupMenu.setOnMenuItemClickListener(popupMenuClickListener)
            val menu = popupMenu.menu
            // A slideshow over a single item is pointless, so the entry is hidden unless the pager
            // holds at least two items.
            menu.findItem(R.id.cgallery_detail_action_slideShow).isVisible = items.size > 1
            // The reference is kept in a field so the add-label entry's title can be chosen from
            // the current item's label before the menu shows.
            addLabelMenuItem = menu.findItem(R.id.cgallery_detail_action_add_label)
            if (!TextUtils.isEmpty(mediaItem.label)) {
                addLabelMenuItem?.title = getString(R.string.music_eq_edit_tags)
            } else {
                addLabelMenuItem?.title = getString(R.string.video_editor_setting_addtags_title)
            }
            popupMenu.show()
        }

        override fun onShareClick() {
            context?.apply {
                PromotionHelper.logEvent(this, "share")
                getCurrentItem()?.let { item ->
                    viewModel.addMediaClickTimes(item)
                    // The click count is recorded before the share sheet opens; the shared URI is
                    // the provider URI built from the current context.
                    startShare(this@BaseGalleryDetailFragment, item.getProviderUri(this), item.mimeType)
                }
            }
        }

        override fun onFavoriteClick(favorite: Boolean) {
            getCurrentItem()?.let { mediaItem ->
                viewModel.add2Favorite(mutableListOf(mediaItem), favorite)
            }
        }

    }

    /**
     * Always reports the click as consumed, even when there is no current item and nothing runs.
     */
    private val popupMenuClickListener = PopupMenu.OnMenuItemClickListener {
        getCurrentItem()?.let { mediaItem ->
            when (it.itemId) {
                R.id.cgallery_detail_action_info -> {
                    DetailDialog.newInstance(mediaItem).show(childFragmentManager, DetailDialog::class.simpleName)
                }
                R.id.cgallery_detail_action_print -> {
                    printItem(mediaItem)
                }
                R.id.cgallery_detail_action_more_editor -> {
                    editItem(mediaItem)
                    context?.apply {
                        PromotionHelper.logEvent(this, "editor_method")
                    }
                }
                R.id.cgallery_detail_action_rename -> {
                    context?.apply {
                        MediaDialogs.showRenameDialog(this, mediaItem) { newName, newPath ->
                            renameItem(mediaItem, newName, newPath)
                        }
                    }
                }
                R.id.cgallery_detail_action_setAsWallpaper -> {
                    setAsWallpaper(mediaItem)
                }
                R.id.cgallery_detail_action_add_label -> {
                    addLabel(mediaItem)
                }
                R.id.cgallery_detail_action_slideShow -> {
                    initSlider()
                }
                R.id.cgallery_detail_action_move2Private -> {
                    moveToPrivate(mediaItem)
                }
                R.id.cgallery_detail_action_copy2Album -> {
                    copyToAlbum(mediaItem)
                }
                R.id.cgallery_detail_action_move2Album -> {
                    moveToAlbum(mediaItem)
                }
            }
        }
        true
    }

    /**
     * Screen flip returns true at once; every other id, handled here or not, falls through to
     * onMenuItemSelected, whose return value (false by default) becomes the listener's result.
     */
    private val toolbarMenuClickListener = Toolbar.OnMenuItemClickListener {
        when (it.itemId) {
            R.id.cgallery_detail_action_scree_flip -> {
                toggleScreenOrientation()
                return@OnMenuItemClickListener true
            }
            R.id.cgallery_detail_action_rename -> {
                context?.let { current ->
                    getCurrentItem()?.let { mediaItem ->
                        MediaDialogs.showRenameDialog(current, mediaItem) { newName, newPath ->
                            renameItem(mediaItem, newName, newPath)
                        }
                    }
                }
            }
            R.id.cgallery_detail_action_more_editor -> {
                getCurrentItem()?.let { mediaItem ->
                    editItem(mediaItem)
                }
            }
            R.id.cgallery_detail_action_info -> {
                getCurrentItem()?.let { mediaItem ->
                    DetailDialog.newInstance(mediaItem).show(childFragmentManager, DetailDialog::class.simpleName)
                }
            }
        }
        onMenuItemSelected(it)
    }

    /**
     * Root container returned by getDetailContainer; it is hidden while the details panel is
     * dragged and shown again in onDragEnd.
     */
    private lateinit var topView: ViewGroup
    private lateinit var bottomBar: GalleryDetailBottomControlBar
    protected lateinit var toolbar: Toolbar
    protected lateinit var toolbarGradient: View
    protected lateinit var bottomGradient: View

    private lateinit var dragBottomLayout: ViewGroup
    private lateinit var dragAddLabel: TextView
    private lateinit var dragTime: TextView
    private lateinit var dragName: TextView
    private lateinit var dragPath: TextView
    private lateinit var dragSize: TextView
    private lateinit var dragDetailLayout: View

    /**
     * Both drawables are resolved from theme attributes in initViews and may be null when the
     * theme lacks them; updateRotateIcon checks for null before use.
     */
    private var unlockIcon: Drawable? = null
    private var rotateIcon: Drawable? = null

    /**
     * True while the orientation is pinned by toggleScreenOrientation. It survives recreation
     * through onSaveInstanceState and onCreate.
     */
    private var screenLocked = false

    private lateinit var videoThumb: VideoThumbnailView

    private lateinit var labelView: AppCompatTextView
    private lateinit var playBtn: AppCompatImageView
    private lateinit var videoProgressLayout: ViewGroup
    private lateinit var videoTotalTime: TextView
    private lateinit var videoCurrentTime: TextView
    private lateinit var videoTimeLayout: View
    private lateinit var muteBtn: AppCompatImageView
    /**
     * Length of the current video in milliseconds, set in setupVideo and used for the time labels
     * and for converting scrub ratios to times.
     */
    private var videoDuration = 0L
    /**
     * Records whether playback was already paused when a finger touched the thumbnail strip, so
     * the release only resumes playback that the touch itself paused.
     */
    private var pausedByTouch = false
    /**
     * True from ACTION_DOWN on the thumbnail strip until release or scroll idle; hideControlsLater
     * refuses to hide controls while it is set.
     */
    private var videoTouched = false
    /**
     * Mirrors the play button state. It starts true on each item selection so the progress
     * callback leaves the strip alone until playback really starts.
     */
    private var videoPaused = false
    /**
     * True while the thumbnail strip is moving; it stops the touch-release handler from resuming
     * playback while a fling continues.
     */
    private var scrolling = false
    /**
     * Pixel width of the whole thumbnail strip (item width times item count); it maps between
     * playback time and scroll position.
     */
    private var thumbTotalWidth = 0

    /**
     * Set by applyFullScreen and cleared on item selection, so a full-screen toggle during
     * playback stops the automatic hiding of controls for that item.
     */
    private var fullScreenChanged = false

    /**
     * Screen-rotation preference from SharePreferenceManager. Any value other than 0, with system
     * auto-rotate on, makes the flip button act as a lock toggle.
     */
    private var rotationSetting = -1

    /**
     * True when the system accelerometer-rotation setting is 0, that is, auto-rotate is switched
     * off.
     */
    private var autoRotateOff = true

    private lateinit var toolbarTopView: View
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    lateinit var slideControl: SlideControl

    private var videoEditAdEnabled = false
    private var showVideoEditorBtn = true
    private var editAdEnabled = false
    /**
     * From the "key-full-screen" argument. When set, setupStatusBarPadding draws its own
     * status-bar backdrop and applyFullScreen shows or hides it.
     */
    private var fullScreenArg = false
    private var statusBarView: View? = null
    private var showRecyclerCheck = false
    /**
     * Muted state, persisted through SharePreferenceManager so it carries over between sessions
     * and items.
     */
    private var muted = false

    private lateinit var sharePreferenceManager: SharePreferenceManager
    /**
     * Filled only by renameItem under scoped storage, just before the consent request. They are
     * read back when request code 3 returns, so that result must never arrive without a prior
     * renameItem call.
     */
    private lateinit var newItemName: String
    private lateinit var newItemPath: String

    private var dragging = false
    /**
     * Negative distance the details panel travels when dragged up, computed in onImageSizeChanged.
     * It stays 0 until the first image size is reported.
     */
    private var dragOffset = 0f
    private var addLabelMenuItem: MenuItem? = null
    /**
     * Target album kept between the album pick (code 9) and the write-access grant (code 8) during
     * a scoped-storage move.
     */
    private var selectedAlbum: AlbumItem? = null

    val viewModel by activityViewModels<DetailViewModel>()

    /**
     * Items waiting on a system write request. Only the move-to-album path fills this list,
     * replacing its contents each time; it is exposed to callers through getPendingItemList.
     */
    private val pendingItems = arrayListOf<MediaItem>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Preferences are read here, before any view exists, so initViews can apply the mute state
        // and updateRotateIcon can read the rotation mode.
        sharePreferenceManager = SharePreferenceManager.getInstance(context)
        rotationSetting = sharePreferenceManager.getScreenRotation()
        // Read once on attach; changing the system auto-rotate setting while this fragment is
        // attached is not picked up until the next attach.
        autoRotateOff = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0
        muted = sharePreferenceManager.isVideoMuted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle leaves the defaults: not full screen, no recycle checkbox,
        // and the video editor button shown.
        arguments?.let { bundle ->
            fullScreenArg = bundle.getBoolean("key-full-screen")
            showRecyclerCheck = bundle.getBoolean("key-show-recycler_check")
            showVideoEditorBtn = bundle.getBoolean("key-show-video-editor-btn", true)
        }
        // The saved-state key is prefixed with the runtime class name, so each subclass reads back
        // only its own lock flag.
        savedInstanceState?.let { state ->
            screenLocked = state.getBoolean(javaClass.simpleName + "key-screen-locked")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The pager index goes to the shared PositionStore singleton rather than the bundle,
        // alongside the lock flag saved below.
        PositionStore.instance.savePosition(detailIndex)
        outState.putBoolean(javaClass.simpleName + "key-screen-locked", screenLocked)
    }

    private val operationCallback = OperationCallback()

    /**
     * Receives callbacks from view-model operations. Only the permission-request callback acts;
     * the other four are empty.
     */
    inner class OperationCallback : OperationListener {
        override fun onRequestForResult(pendingIntent: PendingIntent?, requestCode: Int) {
            // The system request is launched from this fragment, so its result comes back through
            // onActivityResult with the same requestCode. A null intent does nothing.
            pendingIntent?.let {
                startIntentSenderForResult(it.intentSender, requestCode, null, 0, 0, 0, null)
            }
        }

        override fun onSaveRequest(pendingIntent: PendingIntent?) {
        }

        override fun onFeatureNotSupport(feature: String) {
        }

        override fun onFeatureOperationCompleted(feature: String) {
        }

        override fun onPendingRequest(pendingRequests: List<MediaItem>) {
        }
    }

    /**
     * Given to SlideControl and returned by getKeepScreenOnCallback. Each branch first asks the
     * detail listener to toggle the controls, then sets or clears the window's keep-screen-on
     * flag.
     */
    private val keepScreenOnListener = object : KeepScreenOnListener {

        override fun onKeepScreenOn() {
            // The flag is added only when not in full screen, and cleared below only when in full
            // screen; in the other state the call does nothing.
            if (!fullScreen) {
                detailListener.onControlsChanged()
                activity?.window?.addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
        }

        override fun onKeepScreenOff() {
            if (fullScreen) {
                detailListener.onControlsChanged()
                activity?.window?.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
        }
    }

    override fun initViews(view: View) {
        // Edit-ad support is looked up once per view creation and used by onItemSelected to choose
        // the edit button's icon.
        editAdEnabled = view.context.supportsEditAd()
        videoEditAdEnabled = view.context.supportsVideoEdit()
        val context = view.context
        rotateIcon = UiUtils.getThemedDrawable(context, R.attr.detailScreenFlipRotateIcon)
        unlockIcon = UiUtils.getThemedDrawable(context, R.attr.detailScreenFlipUnlockIcon)

        toolbar = view.findViewById(R.id.gallery_detail_toolbar)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.tv_subtitle)

        bottomBar = view.findViewById(R.id.gallery_detail_bottom_bar)
        bottomBar.mCallback = bottomControlCallback
        toolbarGradient = view.findViewById(R.id.toolbar_gradient)
        bottomGradient = view.findViewById(R.id.bottom_bar_gradient_banner)
        labelView = view.findViewById(R.id.detail_label)
        // The slide controller shares the pager and the items list with the base class and gets
        // the keep-screen-on listener. The non-null assertion fails if the factory returns null
        // for this context.
        slideControl = SlideControl(SlideControlFactory.get(view.context)!!, viewPager, items, keepScreenOnListener)

        playBtn = view.findViewById(R.id.detail_play_btn)
        // The button's selected state means playing: tapping a selected button pauses, tapping an
        // unselected one plays, and videoPaused follows. Nothing happens when no child detail
        // fragment is current.
        playBtn.setOnClickListener {
            getCurrentDetailFragment()?.apply {
                val selected = it.isSelected
                if (selected) {
                    pauseVideo()
                    videoPaused = true
                } else {
                    playVideo()
                    videoPaused = false
                }
                it.isSelected = !selected
            }
        }
        videoProgressLayout = view.findViewById(com.fenvaro.photos.gallery.simple.R.id.video_progress_layout)
        videoTotalTime = view.findViewById(com.fenvaro.photos.gallery.simple.R.id.video_progress_total_time)
        videoCurrentTime = view.findViewById(com.fenvaro.photos.gallery.simple.R.id.video_progress_current_time)
        videoThumb = view.findViewById(com.fenvaro.photos.gallery.simple.R.id.video_thumb_list)
        videoTimeLayout = view.findViewById(com.fenvaro.photos.gallery.simple.R.id.video_time_layout)
        setupThumbnailView(videoThumb)

        muteBtn = view.findViewById(com.fenvaro.photos.gallery.simple.R.id.cgallery_detail_video_mute)
        // Selected means sound on, so the button shows the inverse of muted. The player singleton
        // is set to the stored state before any playback.
        muteBtn.isSelected = !muted
        val player = VideoPlayer.get(muteBtn.context)
        player.setMute(muted)
        muteBtn.setOnClickListener {
            muted = !muted
            muteBtn.isSelected = !muted
            sharePreferenceManager.setVideoMuted(muted)
            player.setMute(muted)
            // Audio focus is requested only when sound is switched on during playback. Muting, or
            // unmuting while stopped, abandons focus.
            if (!muted && player.isPlaying()) {
                audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            } else {
                audioManager?.abandonAudioFocus(null)
            }
        }

        // Order matters: setupToolbarMenu inflates the menu that updateRotateIcon searches, and
        // both use toolbar and bottomBar, which are found above.
        updateSystemBarLayout()
        setupToolbarMenu()
        updateRotateIcon(context)
        setupStatusBarPadding(view)

        dragBottomLayout = view.findViewById(R.id.drag_bottom_layout)
        dragAddLabel = view.findViewById(R.id.detail_drag_add_label)
        dragTime = view.findViewById(R.id.detail_drag_item_time)
        dragName = view.findViewById(R.id.detail_drag_item_name)
        dragSize = view.findViewById(R.id.detail_drag_item_size)
        dragPath = view.findViewById(R.id.detail_drag_item_path)
        dragDetailLayout = view.findViewById(R.id.detail_drag_detail_layout)
        dragDetailLayout.setOnClickListener {
            getCurrentItem()?.let { mediaItem ->
                DetailDialog.newInstance(mediaItem).show(childFragmentManager, DetailDialog::class.simpleName)
            }
        }
        dragAddLabel.setOnClickListener {
            getCurrentItem()?.let { mediaItem ->
                addLabel(mediaItem)
            }
        }

        topView = view.findViewById(R.id.detail_top_view)
        toolbarTopView = view.findViewById(R.id.toolbar_top_view)
        // The spacer above the toolbar is sized to the status-bar height so the toolbar sits below
        // the status bar.
        val statusBarHeight = UiUtils.getStatusBarHeight(dragAddLabel.context)
        val layoutParams = toolbarTopView.layoutParams
        layoutParams.height = statusBarHeight
        toolbarTopView.layoutParams = layoutParams
    }

    private fun setupStatusBarPadding(root: View) {
        // Only for full-screen hosts: the content is pushed down by the status-bar height, window
        // fitting is turned off, and a themed view of that height stands in for the status-bar
        // background.
        if (fullScreenArg) {
            val context = root.context
            val statusBarHeight = UiUtils.getStatusBarHeight(context)
            val detailContentLayout = root.findViewById<ViewGroup>(R.id.detail_content_layout)
            val layoutParams = detailContentLayout.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.topMargin = statusBarHeight
            }
            detailContentLayout.fitsSystemWindows = false
            toolbarContainer.fitsSystemWindows = false
            val statusView = View(context)
            statusView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight
            )
            statusView.setBackgroundColor(UiUtils.getThemedColor(context, com.fenvaro.photos.gallery.simple.R.attr.systemBarBg))
            // The backdrop is added only when the root is a ViewGroup; statusBarView is set in
            // either case, and applyFullScreen toggles its visibility.
            if (root is ViewGroup) root.addView(statusView)
            statusBarView = statusView
        }
    }

    private fun setupToolbarMenu() {
        val context = toolbar.context
        var giftSwitchView: GiftSwitchView? = null
        // Portrait gets the full toolbar menu with the gift entry as an action item. Landscape
        // inflates an empty toolbar menu and uses the gift view inside the bottom bar.
        if (!isLandscape(context)) {
            toolbar.inflateMenu(getToolbarMenuRes())
            toolbar.setOnMenuItemClickListener(toolbarMenuClickListener)
            val menuItem = toolbar.menu.findItem(R.id.menu_gift_switch)
            menuItem?.let {
                giftSwitchView = layoutInflater.inflate(net.fenvaro.promotionsdk.R.layout.layout_toolbar_gift_item, null).findViewById(R.id.iv_gift_cover)
                // The gift is shown only when promotions are enabled, ads are not removed and the
                // user has not hidden it; otherwise both the view and its menu entry are hidden.
                if (PromotionConfig.isEnabled() && !PromotionHelper.isRemoveAds() && !PromotionHelper.isGiftHidden(toolbar.context)) {
                    giftSwitchView?.visibility = View.VISIBLE
                    PromotionHelper.showGiftMenu(activity, it, giftSwitchView)
                    it.isVisible = true
                } else {
                    giftSwitchView?.visibility = View.GONE
                    it.isVisible = false
                }
            }
        } else {
            toolbar.inflateMenu(R.menu.menu_empty)
            giftSwitchView = bottomBar.findViewById<GiftSwitchView>(R.id.iv_gift_cover)
            giftSwitchView?.bindLifecycle(lifecycle)
            if (PromotionConfig.isEnabled() && !PromotionHelper.isRemoveAds() && !PromotionHelper.isGiftHidden(toolbar.context)) {
                PromotionHelper.showGiftView(activity, giftSwitchView)
                giftSwitchView?.visibility = View.VISIBLE
            } else {
                giftSwitchView?.visibility = View.GONE
            }
        }

        // Binds the gift view to this fragment's lifecycle. If no gift view was found, nothing is
        // bound.
        giftSwitchView?.bindLifecycle(lifecycle)
    }

    open fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * While dragging, onDragProgress sets translationY to height plus the drag distance, so the
     * difference below is the distance itself. For example, with dragOffset -800, a drag of -500
     * gives 500 > 400 and returns true, while -300 does not.
     */
    override fun canDismiss(): Boolean {
        val parentHeight = dragBottomLayout.height.toFloat()
        return abs(dragBottomLayout.translationY - parentHeight) > abs(dragOffset / 2)
    }

    /**
     * Recycled and private items cannot be swiped; with no current item, swiping stays allowed.
     */
    override fun isSwipeEnabled(): Boolean {
        val mediaItem = getCurrentItem()
        if (mediaItem != null) {
            return !mediaItem.isRecycled && !mediaItem.isPrivate
        }
        return true
    }

    /**
     * Swipe-to-dismiss hides all chrome unless it is already hidden by full screen;
     * onSwipeCancelled restores it.
     */
    override fun onSwipeProgressed() {
        if (!fullScreen) {
            toolbar.visibility = View.GONE
            bottomBar.visibility = View.GONE
            playBtn.visibility = View.GONE
            toolbarGradient.visibility = View.GONE
            bottomGradient.visibility = View.GONE
            videoProgressLayout.visibility = View.GONE
        }
    }

    override fun onSwipeCancelled() {
        if (!fullScreen) {
            toolbar.visibility = View.VISIBLE
            val mediaItem = getCurrentItem()
            // The play button and progress bar come back only for video items; images keep them
            // hidden.
            playBtn.visibility = if (mediaItem is VideoItem) View.VISIBLE else View.GONE
            bottomBar.visibility = View.VISIBLE
            toolbarGradient.visibility = View.VISIBLE
            bottomGradient.visibility = View.VISIBLE
            if (mediaItem is VideoItem) {
                videoProgressLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled requests are ignored. Every handled code acts on the page current when the
        // result arrives, not on the one current when the request was made.
        if (resultCode == Activity.RESULT_OK) {
            getCurrentItem()?.let { mediaItem ->
                when (requestCode) {
                    // delete
                    2 -> {
                        if (AlbumIds.isScopedStorage()) {
                            viewModel.deleteMediaForever(mutableListOf(mediaItem))
                        }
                    }
                    // rename
                    3 -> {
                        viewModel.renameItem(mediaItem, newItemName, newItemPath, operationCallback)
                    }
                    // move to recycle bin
                    4 -> {
                        if (AlbumIds.isScopedStorage()) {
                            viewModel.markMediaTrashed(mutableListOf(mediaItem))
                        }
                    }
                    // recover from recycle bin
                    7 -> {
                        mediaItem.isRecycled = false
                        viewModel.restoreTrashedFeatureItems(mutableListOf(mediaItem))
                        viewModel.addToMemory(mutableListOf(mediaItem))
                    }
                    // write access granted for moving to an album
                    8 -> {
                        selectedAlbum?.let {
                            viewModel.move2Album(it, pendingItems, operationCallback)
                        }
                    }
                    // album picked for moving
                    9 -> {
                        data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.let {
                            // Moving to the album the item is already in is refused with a toast.
                            // Otherwise the target and item are stored, then moved either after a
                            // write-access grant (code 8) or at once without scoped storage.
                            if (mediaItem.bucketId != it.bucketId) {
                                selectedAlbum = it
                                pendingItems.clear()
                                pendingItems.addAll(listOf(mediaItem))
                                if (AlbumIds.isScopedStorage()) {
                                    startRequest(this, pendingItems, 8)
                                } else {
                                    viewModel.move2Album(it, mutableListOf(mediaItem), operationCallback)
                                }
                            } else {
                                context?.apply {
                                    Toast.makeText(this, R.string.cgallery_toast_move_same_album, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    // album picked for copying
                    16 -> {
                        data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.let {
                            viewModel.copy2Album(it, mutableListOf(mediaItem))
                            context?.apply {
                                Toast.makeText(this, R.string.copy_succeed, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Playback start marks the slideshow as waiting on video, and unless already in full screen,
     * schedules a check after 2 s that may hide the controls.
     */
    override fun onPlaybackStart() {
        slideControl.videoPlaying = true
        videoPaused = false
        playBtn.isSelected = true
        if (!fullScreen) {
            playBtn.postDelayed({
                hideControlsLater()
            }, 2000L)
        }
    }

    override fun onPlaybackResume() {
        slideControl.resumeSlideshow()
    }

    override fun onPlaybackPause() {
        playBtn.isSelected = false
        videoPaused = true
    }

    /**
     * Stopping resets the clock label and scrolls the thumbnail strip back to its start.
     */
    override fun onPlaybackStop() {
        slideControl.videoPlaying = false
        videoPaused = true
        playBtn.isSelected = false
        videoCurrentTime.text = DateUtils.duration(0L)
        videoThumb.scrollToPosition(0)
    }

    override fun onPlaybackPrepared() {
        videoTotalTime.text = DateUtils.duration(videoDuration)
    }

    /**
     * Maps the playback position onto the thumbnail strip. The first mHalfScreenWidth pixels of
     * scroll sit at position 0; beyond that, whole items advance the position and the remainder
     * becomes the offset. With thumbTotalWidth 2000, half-screen 540, item width 100 and half the
     * video played: 1000 − 540 = 460, position 460/100 + 1 = 5, offset 60.
     */
    override fun onPlaybackProgress(currentTime: Long, total: Long) {
        // Skipped while paused, so the strip never moves under a user who is scrubbing it.
        if (!videoPaused) {
            videoCurrentTime.text = DateUtils.duration(currentTime)
            val layoutManager = videoThumb.layoutManager as LinearLayoutManager
            val position: Int
            val offset: Int
            val ratio = currentTime * 1f / total
            val scrollWidth = thumbTotalWidth * ratio
            if (scrollWidth <= videoThumb.mHalfScreenWidth) {
                offset = scrollWidth.toInt()
                position = 0
            } else {
                val scroll = scrollWidth - videoThumb.mHalfScreenWidth
                position = (scroll / videoThumb.mItemWidth).toInt() + 1
                offset = (scroll % videoThumb.mItemWidth).toInt()
            }
            layoutManager.scrollToPositionWithOffset(position, -offset)
        }
    }

    /**
     * Restores what getDragDistance hid: in windowed mode the content and bottom views, the video
     * controls for videos, and in portrait the toolbar and bottom containers; in full screen only
     * the label. The pager accepts input again and the panel is hidden.
     */
    override fun onDragEnd() {
        if (!fullScreen) {
            getDetailContainer().visibility = View.VISIBLE
            getBottomView()?.visibility = View.VISIBLE
            val mediaItem = getCurrentItem()
            if (mediaItem != null && mediaItem is VideoItem) {
                videoProgressLayout.visibility = View.VISIBLE
                playBtn.visibility = View.VISIBLE
            }
            if (!isLandscape(toolbarContainer.context)) {
                toolbarContainer.visibility = View.VISIBLE
                bottomContainer.visibility = View.VISIBLE
            }
        } else {
            labelView.visibility = View.VISIBLE
        }
        viewPager.isUserInputEnabled = true
        getCurrentDetailFragment()?.setVideoLoop(false)
        dragBottomLayout.visibility = View.GONE
        dragging = false
    }

    /**
     * translationY equals height when the panel is at rest; a negative totalDistanceY pulls it up
     * by that amount.
     */
    override fun onDragProgress(totalDistanceY: Float) {
        dragBottomLayout.translationY = dragBottomLayout.height + totalDistanceY
    }

    /**
     * Called when a drag starts. It marks dragging, hides the chrome and the content, loops the
     * video, blocks paging and shows the panel, then returns the target distance from
     * onImageSizeChanged.
     */
    override fun getDragDistance(): Float {
        dragging = true
        if (fullScreen) {
            labelView.visibility = View.GONE
            detailListener.onControlsChanged()
        }
        getDetailContainer().visibility = View.GONE
        getBottomView()?.visibility = View.GONE
        if (videoProgressLayout.visibility == View.VISIBLE) {
            videoProgressLayout.visibility = View.GONE
        }
        viewPager.isUserInputEnabled = false
        playBtn.visibility = View.GONE
        getCurrentDetailFragment()?.setVideoLoop(true)
        dragBottomLayout.visibility = View.VISIBLE
        toolbarContainer.visibility = View.GONE
        bottomContainer.visibility = View.GONE
        return dragOffset
    }

    override fun canDrag(): Boolean {
        return true
    }

    override fun applyFullScreen(fullScreen: Boolean) {
        super.applyFullScreen(fullScreen)
        // Setting this flag keeps hideControlsLater from acting until onItemSelected clears it.
        fullScreenChanged = true
        getCurrentItem()?.let { mediaItem ->
            if (mediaItem is VideoItem) {
                playBtn.visibility = if (!fullScreen) View.VISIBLE else View.GONE
                videoProgressLayout.visibility = if (!fullScreen) View.VISIBLE else View.GONE
            }
        }
        toolbarGradient.visibility = if (!fullScreen) View.VISIBLE else View.GONE
        bottomGradient.visibility = if (!fullScreen) View.VISIBLE else View.GONE
        if (fullScreenArg) {
            statusBarView?.visibility = if (!fullScreen) View.VISIBLE else View.GONE
        }
        // The label overlay appears only in full screen, the opposite of the toolbar gradients.
        labelView.visibility = if (fullScreen) View.VISIBLE else View.GONE
    }

    /**
     * In landscape there is no bottom view, so the base class has nothing to hide or show.
     */
    override fun getBottomView(): ViewGroup? {
        return if (!isLandscape(bottomBar.context)) bottomBar else null
    }

    /**
     * Computes how far the panel must travel so the details sit just below the image. A portrait
     * image smaller than the screen in both dimensions is scaled up first: a 540×1000 image on a
     * 1080×2400 screen uses min(2, 2.4) = 2, so half its height becomes 1000. Landscape always
     * falls back to the panel height.
     */
    override fun onImageSizeChanged(imageWidth: Int, imageHeight: Int) {
        context?.let {
            val screenHeight = ScreenUtils.getScreenHeight(it)
            val offset1 = if (!isLandscape(it)) {
                val screenWidth = ScreenUtils.getScreenWidth()
                val height = imageHeight.toFloat()
                var halfImageHeight = height / 2f
                if (imageWidth < screenWidth && imageHeight < screenHeight) {
                    halfImageHeight *= min(screenWidth * 1f / imageWidth, screenHeight * 1f / height)
                }
                val halfScreenHeight = screenHeight / 2
                dragBottomLayout.top - (halfScreenHeight + halfImageHeight) + dragDetailLayout.top
            } else {
                0f
            }
            val bottomSpace = screenHeight - ScreenUtils.getNavigationBarHeight()
            // If the computed gap is not positive, the travel distance is just the panel's height;
            // the value is stored negated because the panel moves upward.
            val offset = if (offset1 > 0f) {
                dragDetailLayout.height + offset1 + bottomSpace
            } else {
                dragBottomLayout.height.toFloat()
            }
            dragOffset = -offset
        }
    }

    override fun isLocked(): Boolean {
        return screenLocked
    }

    /**
     * Reports whether the slideshow is running, not whether a video is playing.
     */
    override fun isPlaying(): Boolean {
        return slideControl.isSlideActive
    }

    override fun startSlideshow() {
        val mediaItem = getCurrentItem()
        if (mediaItem != null && mediaItem is VideoItem) {
            // A prepared but idle video on the current page is started before the slideshow
            // begins, and the slideshow is told a video is playing.
            getCurrentDetailFragment()?.takeIf { !it.isVideoPlaying() && it.isVideoPrepared() }?.apply {
                playVideo()
            }
            slideControl.videoPlaying = true
        }
        slideControl.start()
    }

    open fun getPopupMenuRes(mediaItem: MediaItem): Int = getBottomMenuId(mediaItem)

    /**
     * For an initial item that is in the recycle bin, the toolbar shows only the gift-switch menu;
     * the choice is made once from initialItem, not per page.
     */
    open fun getToolbarMenuRes(): Int {
        val mediaItem = initialItem
        return if (mediaItem != null && mediaItem.isRecycled) R.menu.menu_gift_switch else getToolbarMenuId()
    }

    open fun isScreenFlipVisible(): Boolean {
        return true
    }

    /**
     * The label dialog is shown synchronously with showNow. Its callback updates both the drag
     * panel text (with a placeholder for an empty label) and the full-screen label view.
     */
    private fun addLabel(mediaItem: MediaItem) {
        val fragment = AddLabelFragment.newInstance(mediaItem)
        fragment.setOnLabelAddedListener(object : AddLabelFragment.OnLabelAddedListener {
            override fun onLabelAdded(label: String) {
                if (TextUtils.isEmpty(label)) {
                    dragAddLabel.text = getString(R.string.detail_drag_add_label)
                } else {
                    dragAddLabel.text = label
                }
                labelView.text = label
            }
        })
        fragment.showNow(childFragmentManager, "AddLabelFragment")
    }

    /**
     * In lock-toggle mode (rotation setting not 0 and auto-rotate on), each call either pins the
     * current orientation or releases it to SCREEN_ORIENTATION_USER. Otherwise it forces the
     * opposite orientation: portrait becomes landscape and the reverse. Either way the icon is
     * refreshed.
     */
    private fun toggleScreenOrientation() {
        try {
            val context = requireContext()
            val isLandscape = isLandscape(context)
            val orientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            if (rotationSetting != 0 && !autoRotateOff) {
                activity?.let { activity ->
                    if (!screenLocked) {
                        screenLocked = true
                        // lock to the current orientation
                        val locked = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        activity.requestedOrientation = locked
                    } else {
                        screenLocked = false
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                    }
                }
            } else {
                activity?.requestedOrientation = orientation
            }
            updateRotateIcon(context)
        } catch (e: IllegalStateException) {
            e.toString()
        }
    }

    /**
     * Portrait shows the toolbar, the bottom containers and the subtitle. Landscape hides them and
     * makes the pager and root fit system windows instead.
     */
    private fun updateSystemBarLayout() {
        try {
            val isLandscape = isLandscape(requireContext())
            toolbarContainer.visibility = if (!isLandscape) View.VISIBLE else View.GONE
            bottomContainer.visibility = if (!isLandscape) View.VISIBLE else View.GONE
            subTitleView.visibility = if (!isLandscape) View.VISIBLE else View.GONE
            viewPager.fitsSystemWindows = isLandscape
            requireView().fitsSystemWindows = isLandscape
        } catch (e: IllegalStateException) {
            e.toString()
        }
    }

    private fun updateRotateIcon(context: Context) {
        if (!isScreenFlipVisible()) return
        val screenFlip = toolbar.menu.findItem(R.id.cgallery_detail_action_scree_flip)
        // On Android 8.0 exactly, the flip control is hidden in both the toolbar and the bottom
        // bar, and nothing else is updated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenFlip?.isVisible = false
            bottomBar.hideScreenFlipLayout()
            return
        }
        // In portrait, the toolbar entry carries a locked or unlocked title. Otherwise (landscape,
        // or no toolbar entry) the bottom bar shows a lock or unlock icon. In forced-flip mode the
        // same split uses a flip title or the rotate icon.
        if (rotationSetting != 0 && !autoRotateOff) {
            if (!isLandscape(context) && screenFlip != null) {
                screenFlip.isVisible = true
                // In the toolbar the item's word tells the state; the bottom bar shows the icons.
                screenFlip.setTitle(if (!screenLocked) R.string.gallery_rotation_unlocked else R.string.gallery_rotation_locked)
            } else {
                if (screenLocked) {
                    bottomBar.setRotationLockIcon()
                } else {
                    unlockIcon?.let { bottomBar.setUnLockDrawable(it) }
                }
            }
        } else {
            if (rotateIcon == null) {
                return
            }
            if (!isLandscape(context) && screenFlip != null) {
                screenFlip.isVisible = true
                screenFlip.setTitle(R.string.gallery_screen_flip)
            } else {
                bottomBar.setRotateDrawable(rotateIcon!!)
            }
        }
    }

    /**
     * Runs on each page change. videoPaused starts true and fullScreenChanged false, so the
     * progress callback and hideControlsLater begin fresh for the new item.
     */
    override fun onItemSelected(item: MediaItem?) {
        videoPaused = true
        fullScreenChanged = false
        if (item != null) {
            titleView.post {
                // Text is posted so it is set after the current layout pass. A missing title falls
                // back to the item's date, with the time as subtitle.
                titleView.text = item.title ?: DateUtils.formatTitleDate(item.mTimestamp)
                subTitleView.text = DateUtils.formatTitleTime(item.mTimestamp)
            }
            bottomBar.mFavorited = item.isFavorite
            bottomBar.post {
                bottomBar.mRecycled = item.isRecycled
                bottomBar.mPrivated = item.isPrivate
            }
            updateDragDetail(item)
            updateVideoControls(item)
            val isVideo = item is VideoItem
            if (isVideo) {
                setupVideo(item as VideoItem)
            }
            // && binds tighter than ||, so the edit button shows for every image, and for videos
            // only when the "key-show-video-editor-btn" argument allows it.
            if (isVideo && showVideoEditorBtn || item is ImageItem) {
                bottomBar.showEditLayout()
            } else {
                bottomBar.hideEditLayout()
            }
            val showEditAd = (item is ImageItem && editAdEnabled) || (isVideo && videoEditAdEnabled)
            bottomBar.updateEditAdIcon(showEditAd)
        }
    }

    /**
     * Fills the drag panel for the item and resets it to rest. The path line is hidden for
     * recycled and private items.
     */
    private fun updateDragDetail(mediaItem: MediaItem) {
        val label = mediaItem.label
        if (!TextUtils.isEmpty(label)) {
            labelView.text = label
            dragAddLabel.text = label
        } else {
            dragAddLabel.setText(R.string.detail_drag_add_label)
            labelView.text = ""
        }

        dragName.text = mediaItem.displayName
        if (!mediaItem.isRecycled && !mediaItem.isPrivate) {
            dragPath.visibility = View.VISIBLE
            dragPath.text = mediaItem.path
        } else {
            dragPath.visibility = View.GONE
        }
        dragTime.text = DateUtils.fullDate(mediaItem.mTimestamp)

        // A negative stored size means unknown, so the file length on disk is used when a path
        // exists.
        var size = mediaItem.size
        if (size < 0L && mediaItem.path != null) {
            val itemFile = File(mediaItem.path!!)
            size = itemFile.length()
        }
        var desc = UiUtils.formatSize(size)
        // Dimensions are appended only when both are non-zero, for example "2.1 MB  4000 X 3000".
        if (mediaItem.width != 0 && mediaItem.height != 0) {
            desc = "$desc  ${mediaItem.width} X ${mediaItem.height}"
        }
        dragSize.text = desc

        // Posted so the panel height is known. A panel still open from the previous page is closed
        // through onDragEnd, then parked one panel-height below its resting layout.
        dragBottomLayout.post {
            if (dragBottomLayout.visibility == View.VISIBLE) {
                onDragEnd()
            }
            dragBottomLayout.translationY = dragBottomLayout.height.toFloat()
        }
    }

    /**
     * Video controls show only for a video in windowed mode with no slideshow running. In
     * portrait, the wallpaper and print toolbar entries are hidden for videos.
     */
    private fun updateVideoControls(mediaItem: MediaItem) {
        val isVideo = mediaItem is VideoItem
        if (isVideo && !fullScreen && !isPlaying()) {
            playBtn.visibility = View.VISIBLE
            videoProgressLayout.visibility = View.VISIBLE
        } else {
            playBtn.visibility = View.GONE
            videoProgressLayout.visibility = View.GONE
        }
        try {
            if (!isLandscape(requireContext())) {
                val setWallpaper = toolbar.menu.findItem(R.id.cgallery_detail_action_setAsWallpaper)
                setWallpaper?.isVisible = !isVideo
                val print = toolbar.menu.findItem(R.id.cgallery_detail_action_print)
                print?.isVisible = !isVideo
            }
        } catch (e: IllegalStateException) {
            e.toString()
        }
    }

    /**
     * Resets the video controls to zero, then plans the thumbnail strip: a 90 s video gives 45
     * half-units and is capped at 20 thumbnails, 9 s gives 4, and anything under 2 s gives 1. The
     * strip width is the item width times that count.
     */
    private fun setupVideo(videoItem: VideoItem) {
        playBtn.isSelected = false
        slideControl.videoPlaying = true
        videoDuration = videoItem.duration
        videoTotalTime.text = DateUtils.duration(videoDuration)
        videoCurrentTime.text = DateUtils.duration(0L)
        videoThumb.scrollToPosition(0)
        // one thumbnail per two seconds, at least 1 and at most 20
        val halfSeconds = videoDuration / 1000 / 2
        var split = 1
        if (halfSeconds >= 20L) {
            split = 20
        } else if (halfSeconds > 0L) {
            split = halfSeconds.toInt()
        }
        thumbTotalWidth = videoThumb.mItemWidth * split
        // The end time handed to the thumbnail loader is the duration multiplied by 1000; nothing
        // loads when the item has no URI.
        videoItem.uri?.let { uri ->
            videoThumb.loadThumbnails(uri, 0L, videoDuration * 1000, split)
        }
    }

    /**
     * A playing video is paused before the album picker opens; the pick result comes back as
     * request code 16.
     */
    fun copyToAlbum(mediaItem: MediaItem) {
        if (mediaItem is VideoItem) {
            getCurrentDetailFragment()?.pauseVideo()
            playBtn.isSelected = false
        }
        pickAlbum(16, mediaItem)
    }

    fun moveToAlbum(mediaItem: MediaItem) {
        if (mediaItem is VideoItem) {
            getCurrentDetailFragment()?.pauseVideo()
            playBtn.isSelected = false
        }
        pickAlbum(9, mediaItem)
    }

    private fun pickAlbum(requestCode: Int, mediaItem: MediaItem) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        val isVideo = mediaItem is VideoItem
        // When the fragment has arguments, the picker flags are written into that same bundle, so
        // they stay in this fragment's arguments afterwards.
        val bundle = arguments ?: Bundle()
        bundle.putBoolean("supportMoviesDir", isVideo)
        bundle.putBoolean("key-select-album", true)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    open fun moveToPrivate(mediaItem: MediaItem) {

    }

    open fun decryptItems(items: List<MediaItem>) {

    }

    /**
     * Four paths: under scoped storage, a system trash request (code 4) or delete request (code
     * 2); without it, the view model moves to trash or deletes forever. An item already in the
     * recycle bin always takes the permanent-delete path.
     */
    private fun deleteCurrentItem(throw2RecyclerBin: Boolean) {
        val mediaItem = getCurrentItem() ?: return
        val items = mutableListOf(mediaItem)
        if (AlbumIds.isScopedStorage()) {
            if (!mediaItem.isRecycled && throw2RecyclerBin) {
                startTrash(this, items, 4)
            } else {
                startDelete(this, items, 2)
            }
        } else if (!mediaItem.isRecycled && throw2RecyclerBin) {
            viewModel.moveMediaToTrash(items)
        } else {
            viewModel.deleteMediaForever(items)
        }
    }

    /**
     * Hands the item to an external editor with ACTION_EDIT. From Android 11 only read access is
     * granted; earlier versions also get write access.
     */
    private fun editItem(mediaItem: MediaItem) {
        activity?.let {
            val intent = Intent(Intent.ACTION_EDIT)
            val isImage = mediaItem is ImageItem
            if (isImage) {
                intent.setDataAndType(mediaItem.uri, "image/*")
            } else if (mediaItem is VideoItem) {
                intent.setDataAndType(mediaItem.uri, "video/*")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            } else {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }
            try {
                it.startActivity(intent)
            } catch (e: Exception) {
                if (isImage) {
                    Toast.makeText(it, R.string.simple_gallery_no_editor_found, Toast.LENGTH_SHORT).show()
                } else if (mediaItem is VideoItem) {
                    Toast.makeText(it, R.string.cgallery_toast_noVideoEditor, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * PrintHelper scales the image to fit the page; the job is named after the file, with a string
     * resource as fallback.
     */
    fun printItem(mediaItem: MediaItem) {
        activity?.let {
            val pntHelp = PrintHelper(it)
            pntHelp.scaleMode = PrintHelper.SCALE_MODE_FIT
            val jobName = mediaItem.displayName ?: it.getString(com.fenvaro.photos.gallery.base.ui.R.string.fenvaro_print)
            pntHelp.printBitmap(jobName, mediaItem.uri, null)
        }
    }

    /**
     * Under scoped storage, the new name and path are parked in fields and a write request (code
     * 3) is sent; the rename runs when that result returns.
     */
    private fun renameItem(mediaItem: MediaItem, newName: String, newPath: String) {
        val items = mutableListOf(mediaItem)
        if (AlbumIds.isScopedStorage()) {
            newItemName = newName
            newItemPath = newPath
            startRequest(this, items, 3)
        } else {
            viewModel.renameItem(mediaItem, newName, newPath, operationCallback)
        }
    }

    fun setAsWallpaper(mediaItem: MediaItem) {
        if (context != null) {
            // On builds whose display string contains that marker, the wallpaper is set through
            // WallpaperUtils from the file path; elsewhere an ACTION_ATTACH_DATA chooser is opened
            // with read permission on the URI.
            if (Build.DISPLAY.contains("Flyme")) {
                WallpaperUtils.setWallpaper(this, mediaItem.path, -1, false)
            } else {
                val wallpaper = Intent(Intent.ACTION_ATTACH_DATA)
                wallpaper.setDataAndType(mediaItem.uri, mediaItem.mimeType)
                wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(wallpaper, getString(com.fenvaro.photos.gallery.base.ui.R.string.fenvaro_set_as)))
            }
        }
    }

    /**
     * Runs 2 s after playback starts and toggles the controls off only if nothing has changed
     * meanwhile: still windowed, still playing, no full-screen toggle, no dismissal, no scrub and
     * no drag.
     */
    private fun hideControlsLater() {
        if (!fullScreen
            && !videoPaused
            && !fullScreenChanged
            && !isDismissing
            && !videoTouched
            && !dragging
        ) {
            detailListener.onControlsChanged()
        }
    }

    private fun setupThumbnailView(frameView: VideoThumbnailView) {
        frameView.mItemWidthChangeListener = object : VideoThumbnailView.ItemWidthChangeListener {
            // The view reports its item width and count; their product becomes thumbTotalWidth.
            override fun onItemWidthChanged(n: Int, mItemWidth: Int) {
                thumbTotalWidth = n * mItemWidth
            }

        }
        frameView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // A touch pauses playback and shows the time readout. pausedByTouch keeps
                    // whether it was already paused, so a user-paused video stays paused after
                    // release.
                    pausedByTouch = videoPaused
                    videoTimeLayout.visibility = View.VISIBLE
                    getCurrentDetailFragment()?.pauseVideo()
                    playBtn.isSelected = false
                    videoTouched = true
                    videoPaused = true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    videoTouched = false
                    // After 400 ms, if the strip has stopped, playback resumes only when the touch
                    // caused the pause. Setting pausedByTouch to true stops a second resume until
                    // the next ACTION_DOWN.
                    videoTimeLayout.postDelayed({
                        if (!scrolling) {
                            if (videoPaused && !pausedByTouch) {
                                getCurrentDetailFragment()?.playVideo()
                                playBtn.isSelected = true
                                videoPaused = false
                                pausedByTouch = true
                            }
                            videoTimeLayout.visibility = View.INVISIBLE
                        }
                    }, 400L)
                }
            }
            // Returning false leaves the event to the RecyclerView, so the strip still scrolls
            // under the finger.
            false
        }
        frameView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false
                    videoTouched = false
                    // Scroll idle runs the same delayed resume as touch release, covering flings
                    // that end after the finger lifts.
                    videoTimeLayout.postDelayed({
                        if (videoPaused && !pausedByTouch) {
                            getCurrentDetailFragment()?.playVideo()
                            playBtn.isSelected = true
                            videoPaused = false
                            pausedByTouch = true
                        }
                        videoTimeLayout.visibility = View.INVISIBLE
                    }, 400L)
                } else {
                    scrolling = true
                }
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dX: Int,
                dY: Int
            ) {
                // The inverse of onPlaybackProgress: from position 5 with its left edge at -60,
                // half-screen 540 and item width 100, the scrolled width is 540 + 400 + 60 = 1000,
                // which is 0.5 of a 2000-pixel strip.
                val manager = recyclerView.layoutManager as LinearLayoutManager
                var scrolledTotalWidth = 0
                val firstItemPos = manager.findFirstVisibleItemPosition()
                val firstView = manager.findViewByPosition(firstItemPos)
                if (firstView != null) {
                    scrolledTotalWidth = if (firstItemPos < 1) {
                        abs(firstView.left)
                    } else {
                        videoThumb.mHalfScreenWidth + (videoThumb.mItemWidth * (firstItemPos - 1)) + abs(
                            firstView.left
                        )
                    }
                }
                val timeRatio = scrolledTotalWidth * 1f / thumbTotalWidth
                // Seeks only while paused, so scrolls made by onPlaybackProgress during playback
                // never feed back into a seek.
                if (videoPaused) {
                    getCurrentDetailFragment()?.seekTo(timeRatio)
                    videoCurrentTime.text =
                        DateUtils.duration((videoDuration * timeRatio).toLong())

                }
            }
        })
    }

    override fun observeData() {
        super.observeData()
        // When the view model publishes an item, the pager jumps to it without animation.
        // binarySearch requires items to be sorted by MediaItem.sortComparator; a negative result
        // (not found) or the current index leaves the pager unchanged.
        viewModel.mediaItem.observe(viewLifecycleOwner) {
            it?.let { mediaItem ->
                savedItem = mediaItem
                val pos = Collections.binarySearch(items, mediaItem, MediaItem.sortComparator)
                if (pos >= 0 && pos != detailIndex) {
                    detailIndex = pos
                    viewPager.setCurrentItem(detailIndex, false)
                }
            }
        }
    }

    override fun getDetailContainer(): ViewGroup {
        return topView
    }

    /**
     * Returns the live list, not a copy, so callers see it change when a later move replaces its
     * contents.
     */
    fun getPendingItemList(): List<MediaItem> {
        return pendingItems
    }

    fun getOperationCallbackListener(): OperationListener {
        return operationCallback
    }

    fun getKeepScreenOnCallback(): KeepScreenOnListener {
        return keepScreenOnListener
    }
}
