/*
 * Shows a camera-style detail screen for one media item at a time, built on BaseDetailFragment. It
 * has a toolbar with title and date, a bottom control bar, and, for videos, play and mute buttons
 * plus a horizontal strip of frame thumbnails that both shows progress and works as a scrubber.
 * Playback callbacks from the base class scroll the strip to match the current time, and user
 * scrolls of the strip become a ratio passed back to the current DetailItemFragment. The flags
 * isPlaying, isTouching, isSeeking and isFullScreen are shared by these callbacks, the touch
 * listener and delayed runnables to decide when to hide bars or restart playback. Delete and
 * rename go through a system consent request when SdkUtils requires it and finish in
 * onActivityResult; otherwise they call the view model directly.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.GiftHelper
import callback.BottomControlCallback
import callback.ItemUpdateCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.editItem
import com.fenvaro.photos.gallery.simple.ext.printItem
import com.fenvaro.photos.gallery.simple.ext.requestDeleteMedia
import com.fenvaro.photos.gallery.simple.ext.requestWriteMedia
import com.fenvaro.photos.gallery.simple.ext.setAsItem
import com.fenvaro.photos.gallery.simple.ext.shareMedia
import com.fenvaro.photos.gallery.simple.ext.wrapContext
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.fenvaro.photos.gallery.simple.ui.showDeleteDialog
import com.fenvaro.photos.gallery.simple.ui.showRenameDialog
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.dialog.DetailDialog
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import prefs.SharePreferenceManager
import promo.PromoConditions
import promo.PromoState
import util.DateUtils
import util.SdkUtils
import kotlin.math.abs

class CameraSimpleDetailFragment : BaseDetailFragment() {
    private lateinit var mSharePreferenceManager: SharePreferenceManager
    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar
    private lateinit var mMuteBtn: AppCompatImageView
    private lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoTotalTimeView: TextView
    private lateinit var mVideoCurrentTimeView: TextView
    private lateinit var mVideoThumbView: VideoThumbnailView
    private lateinit var mVideoTimeLayout: View
    /**
     * Scrollable width of the thumbnail strip in pixels, and the divisor when converting between
     * playback progress and scroll position. onItemChanged sets it to item width times thumbnail
     * count, and it is replaced whenever the strip reports a new item width.
     */
    private var thumbTotalWidth: Int = 0
    /**
     * Set true by pause, stop, item change and touch-down, and false by playback start and the
     * play button's stop branch. While true, strip scrolls are forwarded as seek ratios and the
     * delayed bar hide in onPlaybackStart is skipped.
     */
    private var isPlaying = false
    private var isFullScreen = false
    private var videoDuration: Long = 0
    private var isTouching = false
    private var isSeeking = false
    private var isMuted = false

    /**
     * Holds the pending rename between requestWriteMedia and onActivityResult. These are lateinit,
     * so the rename branch in onActivityResult relies on renameItem having set them first.
     */
    private lateinit var mNewItemPath: String
    private lateinit var mNewItemName: String
    private val viewModel by activityViewModels<SimpleDetailViewModel>()
    /**
     * Copies the new path and display name onto the current item in place, only when the ids
     * match. A result that arrives after the user has moved to another item therefore changes
     * nothing.
     */
    private val itemUpdateCallback = object : ItemUpdateCallback {
        override fun onItemUpdated(newItem: MediaItem) {
            getCurrentItem()?.let { oldItem ->
                if (oldItem.id == newItem.id) {
                    oldItem.path = newItem.path
                    oldItem.displayName = newItem.displayName
                }
            }
        }
    }

    /**
     * The toolbar is the container that the base class shows and hides along with the bottom bar.
     */
    override val detailContainer: ViewGroup
        get() = mToolbar

    override val bottomBar: ViewGroup
        get() = mBottomControlBar

    override val layoutId: Int = R.layout.fragment_detail_camera_simple

    override val isLocked: Boolean
        get() = false

    override fun isSwipeDismissEnabled(): Boolean {
        return false
    }

    override fun shouldPostponeEnter(): Boolean {
        return false
    }

    /**
     * For videos, hides the play button and progress strip in full screen and shows them
     * otherwise. isFullScreen is set on every call and cleared only by onItemChanged; while it is
     * set, the delayed hide in onPlaybackStart does nothing.
     */
    override fun applyFullScreen(fullScreen: Boolean) {
        super.applyFullScreen(fullScreen)
        isFullScreen = true
        getCurrentItem()?.let {
            if (it is VideoItem) {
                mPlayBtn.isVisible = !fullScreen
                mVideoProgressLayout.isVisible = !fullScreen
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reads the mute preference here so isMuted is ready before initViews applies it to the
        // button and to PlayerController.
        mSharePreferenceManager = SharePreferenceManager.getInstance(context)
        isMuted = mSharePreferenceManager.isVideoMuted()
    }

    /**
     * Completes the consent requests started by deleteCurrentItem and renameItem. Only RESULT_OK
     * acts, so a cancelled request leaves the item as it was. Both branches work on whatever item
     * is current when the result arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            getCurrentItem()?.let { currentItem ->
                when (requestCode) {
                    REQUEST_CODE_DELETE -> {
                        if (SdkUtils.requiresMediaRequest()) {
                            viewModel.markMediaTrashed(mutableListOf(currentItem))
                        }
                    }
                    REQUEST_CODE_RENAME_ITEM -> {
                        viewModel.renameItem(currentItem, mNewItemName, mNewItemPath, itemUpdateCallback)
                    }
                }
            }
        }
    }

    /**
     * Resets per-item state and rebuilds the header and video controls. The title and date are
     * posted to the title view's queue, and the title falls back to the formatted timestamp when
     * the item has none. A null item leaves every view unchanged.
     */
    override fun onItemChanged(item: MediaItem?) {
        isPlaying = true
        isFullScreen = false
        item?.let {
            mTitle.post {
                mTitle.text = item.title ?: DateUtils.formatDate(item.timestamp)
                mSubTitle.text = DateUtils.formatTime(item.timestamp)
            }
            val isVideo = item is VideoItem
            setVideoControlsVisible(isVideo)
            if (isVideo) {
                videoDuration = (item as VideoItem).duration
                mPlayBtn.isSelected = false
                mVideoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
                mVideoCurrentTimeView.text = DateUtils.formatDuration(0L)
                // One thumbnail per two seconds of video, between 1 and 20 thumbnails
                val totalThumbSeconds = (videoDuration / 1000 / 2).let {
                    // Integer division: 7,500 ms gives 3 thumbnails, 60,000 ms gives 30 and is
                    // capped to 20, and anything under 2,000 ms gives 0 and falls to the minimum
                    // of 1.
                    when {
                        it >= 20 -> {
                            20
                        }
                        it > 0 -> {
                            it.toInt()
                        }
                        else -> {
                            1
                        }
                    }
                }
                // Initial width estimate; the item-width listener set up in setupVideoThumbList
                // can overwrite it later.
                thumbTotalWidth = mVideoThumbView.mItemWidth * totalThumbSeconds
                // Frames are loaded only when the item has a content URI. The end bound passed is
                // the duration multiplied by 1000.
                item.contentUri?.let {
                    mVideoThumbView.loadFrames(it, 0L, videoDuration * 1000, totalThumbSeconds)
                }
            }
        }

    }


    override fun onPlaybackPause() {
        mPlayBtn.isSelected = false
        isPlaying = true
    }

    /**
     * Marks the button as playing, then checks again after 2 s. Bars hide only if the base class's
     * fullScreen is still off, no pause has set isPlaying since, the strip is not being touched,
     * and isFullScreen is unset.
     */
    override fun onPlaybackStart() {
        mPlayBtn.isSelected = true
        isPlaying = false
        if (!fullScreen) {
            mPlayBtn.postDelayed({
                if (!fullScreen && !isPlaying && !isTouching && !isFullScreen) {
                    barController.hide()
                }
            }, 2000)
        }
    }

    /**
     * Stopping resets the clock label and scrolls the strip back to the first thumbnail.
     */
    override fun onPlaybackStop() {
        isPlaying = true
        mPlayBtn.isSelected = false
        mVideoCurrentTimeView.text = DateUtils.formatDuration(0L)
        mVideoThumbView.scrollToPosition(0)
    }

    override fun onPlaybackEnded() {
        mVideoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
    }

    /**
     * Maps playback time onto the strip. Example with thumbTotalWidth 600, half screen 540 and
     * item width 100: at 30% progress, targetScrollX is 180, which is within 540, so the target is
     * position 0 with offset 180. At 100% progress, targetScrollX is 600, the surplus is 60, and
     * the target is position 1 with offset 60.
     */
    override fun onPlaybackProgress(currentTime: Long, total: Long) {
        mVideoCurrentTimeView.text = DateUtils.formatDuration(currentTime)
        val layoutManager = mVideoThumbView.layoutManager as LinearLayoutManager
        val progress = currentTime * 1.0f / total
        val targetScrollX = thumbTotalWidth * progress
        val targetPos: Int
        val targetOffset: Int
        // The first item is half a screen wide, the following ones have the item width
        if (targetScrollX <= mVideoThumbView.mHalfScreenWidth) {
            targetPos = 0
            targetOffset = targetScrollX.toInt()
        } else {
            // The surplus counts pixels past the wide first item; the +1 skips over that item.
            val surplus = targetScrollX - mVideoThumbView.mHalfScreenWidth
            targetPos = (surplus / mVideoThumbView.mItemWidth).toInt() + 1
            targetOffset = (surplus % mVideoThumbView.mItemWidth).toInt()
        }
        // The offset is negated so the target item's left edge sits that many pixels before the
        // start.
        layoutManager.scrollToPositionWithOffset(targetPos, -targetOffset)
    }

    override fun initViews(view: View) {
        mToolbar = view.findViewById<Toolbar>(R.id.camera_simple_detail_toolbar).apply {
            // Leaving the screen uses no transition animation.
            setNavigationOnClickListener {
                activity?.overridePendingTransition(0, 0)
                activity?.onBackPressed()
            }
            // The gift menu item is wired only when promo conditions allow and the gift is not
            // hidden; its visibility then follows PromoState.
            if (PromoConditions.canShow(context) && !GiftHelper.isGiftHidden()) {
                activity?.let {
                    val menuItem = menu.findItem(R.id.ml_menu_gift)
                    val giftSwitchView = menuItem.actionView as GiftSwitchView
                    giftSwitchView.bindLifecycle(lifecycle)
                    GiftHelper.setupGiftMenu(it, menuItem, giftSwitchView)
                    menuItem.isVisible = PromoState.isGiftVisible()
                }
            }
        }
        mTitle = view.findViewById(R.id.tv_title)
        mSubTitle = view.findViewById(R.id.tv_subtitle)
        mBottomControlBar = view.findViewById<DetailBottomControlBar>(R.id.camera_simple_detail_bottom_bar).apply {
            mCallback = bottomControlCallback
        }
        mPlayBtn = view.findViewById(R.id.camera_simple_detail_play_btn)
        // The selected state shows the playing appearance. Tapping while selected pauses;
        // otherwise it calls stopVideoAndShowImage. The selection flips whenever a detail fragment
        // exists.
        mPlayBtn.setOnClickListener {
            getCurrentDetailFragment()?.let { fragment ->
                val selected = it.isSelected
                if (selected) {
                    fragment.pauseVideo()
                    isPlaying = true
                } else {
                    fragment.stopVideoAndShowImage()
                    isPlaying = false
                }
                it.isSelected = !selected
            }
        }
        mVideoProgressLayout = view.findViewById(R.id.video_progress_layout)
        mVideoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        mVideoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        mVideoThumbView = view.findViewById(R.id.video_thumb_list)
        mVideoTimeLayout = view.findViewById(R.id.video_time_layout)
        setupVideoThumbList(mVideoThumbView)
        mMuteBtn = view.findViewById(R.id.cgallery_detail_video_mute)
        // Selected means sound on, the inverse of isMuted.
        mMuteBtn.isSelected = !isMuted
        val playerController = PlayerController.getInstance(mMuteBtn.context)
        playerController.setMuted(isMuted)
        // Toggling persists the choice and applies it to the shared PlayerController. Audio focus
        // is requested only when unmuting while the player is playing; every other toggle abandons
        // focus.
        mMuteBtn.setOnClickListener {
            isMuted = !isMuted
            mMuteBtn.isSelected = !isMuted
            mSharePreferenceManager.setVideoMuted(isMuted)
            playerController.setMuted(isMuted)
            if (!isMuted && playerController.isPlaying()) {
                audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            } else {
                audioManager?.abandonAudioFocus(null)
            }
        }
    }

    private fun setupVideoThumbList(frameView: VideoThumbnailView) {
        frameView.mItemWidthChangeListener = object : VideoThumbnailView.ItemWidthChangeListener {
            // Recomputes the strip width whenever the strip reports a new item width.
            override fun onItemWidthChanged(offscreenItemCount: Int, itemWidth: Int) {
                thumbTotalWidth = offscreenItemCount * itemWidth
            }
        }
        frameView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // Touch-down pauses playback and shows the time label. isSeeking stores whether
                // isPlaying was already true before the touch, which decides whether playback
                // restarts once scrolling settles.
                MotionEvent.ACTION_DOWN -> {
                    isSeeking = isPlaying
                    mVideoTimeLayout.isVisible = true
                    getCurrentDetailFragment()?.pauseVideo()
                    mPlayBtn.isSelected = false
                    isTouching = true
                    isPlaying = true
                }

                // The time label hides 1 s after the finger lifts.
                MotionEvent.ACTION_UP -> {
                    mVideoTimeLayout.postDelayed({
                        hideVideoTimeLayout()
                    }, 1000)
                }
            }
            // Returning false lets the RecyclerView still handle the touch and scroll.
            false
        }
        frameView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // When scrolling settles and isSeeking was false at touch-down, playback restarts 400
            // ms later through stopVideoAndShowImage. Setting isSeeking stops a later idle event
            // from repeating this before the next touch-down.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isTouching = false
                    if (isPlaying && !isSeeking) {
                        mVideoTimeLayout.postDelayed({
                            getCurrentDetailFragment()?.stopVideoAndShowImage()
                            mPlayBtn.isSelected = true
                            isPlaying = false
                            isSeeking = true
                        }, 400)
                    }
                }
            }

            // The inverse of onPlaybackProgress: it turns the first visible item's offset back
            // into a scroll distance. Example with half screen 540 and item width 100: position 2
            // with left edge -30 gives 540 + 100 + 30 = 670, divided by thumbTotalWidth. Only
            // while isPlaying is the ratio applied and the clock updated.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                val item = layoutManager.findViewByPosition(position)
                val childLeft = if (item == null) {
                    0
                } else if (position < 1) {
                    val left = abs(item.left)
                    left
                } else {
                    val previous =
                        mVideoThumbView.mHalfScreenWidth + mVideoThumbView.mItemWidth * (position - 1)
                    val left = previous + abs(item.left)
                    left
                }
                val ratio = 1.0f * childLeft / thumbTotalWidth
                if (isPlaying) {
                    getCurrentDetailFragment()
                        ?.applyVideoRatio(ratio)
                    mVideoCurrentTimeView.text = DateUtils.formatDuration((videoDuration * ratio).toLong())
                }
            }
        })
    }

    private fun hideVideoTimeLayout() {
        mVideoTimeLayout.isVisible = false
    }

    /**
     * Video controls show only for videos and only outside the base class's full-screen mode.
     */
    private fun setVideoControlsVisible(visible: Boolean) {
        if (visible && !fullScreen) {
            mPlayBtn.isVisible = true
            mVideoProgressLayout.isVisible = true
        } else {
            mPlayBtn.isVisible = false
            mVideoProgressLayout.isVisible = false
        }
    }

    /**
     * Handles the bottom bar's edit, delete, share and more actions; the favorite, slideshow,
     * rotate and trash callbacks do nothing.
     */
    private val bottomControlCallback = object : BottomControlCallback {
        override fun onEditClick() {
            getCurrentItem()?.let {
                editItem(it)
            }
        }

        // Deletion runs only after the user confirms the dialog.
        override fun onDeleteClick() {
            context?.let {
                showDeleteDialog(it, false) {
                    deleteCurrentItem()
                }
            }
        }

        // Shares the item's share URI with its MIME type, and only when both a context and a
        // current item exist.
        override fun onShareClick() {
            context?.let {
                getCurrentItem()?.let { item ->
                    val path = item.getShareUri(it)
                    val mimeType = item.mimeType
                    shareMedia(path, mimeType)
                }
            }
        }

        // Opens the overflow menu with the activity's wrapped context as its theme source.
        override fun onMoreClick(view: View) {
            activity?.let {
                PopupMenu(it.wrapContext(), view).apply {
                    inflate(R.menu.menu_camera_simple_detail_more)
                    setOnMenuItemClickListener(menuItemClickListener)
                    show()
                }
            }
        }

        override fun onFavoriteClick(isFav: Boolean) {}
        override fun onSlideshowClick() {}
        override fun onRotateClick() {}
        override fun onTrashClick() {}
    }


    /**
     * Dispatches overflow actions on the current item. It always returns false.
     */
    private val menuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        getCurrentItem()?.let { currentItem ->
            when (item?.itemId) {
                R.id.cgallery_detail_action_setAs -> {
                    setAsItem(currentItem)
                }
                R.id.cgallery_detail_action_info -> {
                    DetailDialog.newInstance(currentItem)
                        .show(childFragmentManager, DetailDialog::class.simpleName)
                }
                R.id.cgallery_detail_action_rename -> {
                    context?.let {
                        showRenameDialog(it, currentItem) { newName, newPath ->
                            renameItem(currentItem, newName, newPath)
                        }
                    }
                }
                R.id.cgallery_detail_action_print -> {
                    activity?.printItem(currentItem)
                }
            }
        }

        false
    }

    /**
     * When SdkUtils requires a media request, the system asks for consent and the result arrives
     * in onActivityResult under REQUEST_CODE_DELETE. Otherwise the item is deleted permanently at
     * once.
     */
    private fun deleteCurrentItem() {
        getCurrentItem()?.let {
            val list = mutableListOf(it)
            if (SdkUtils.requiresMediaRequest()) {
                requestDeleteMedia(list, REQUEST_CODE_DELETE)
            } else {
                viewModel.deleteMediaForever(list)
            }
        }
    }

    /**
     * Stores the name and path before requesting write access, because onActivityResult reads them
     * when consent returns. Without a request the rename goes straight to the view model.
     */
    private fun renameItem(mediaItem: MediaItem, newName: String, newPath: String) {
        val list = mutableListOf(mediaItem)
        if (SdkUtils.requiresMediaRequest()) {

            mNewItemName = newName
            mNewItemPath = newPath
            requestWriteMedia(list, REQUEST_CODE_RENAME_ITEM)
        } else {

            viewModel.renameItem(mediaItem, newName, newPath, itemUpdateCallback)
        }
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell delete results from rename results.
         */
        private const val REQUEST_CODE_DELETE = 2
        private const val REQUEST_CODE_RENAME_ITEM = 3

        @JvmStatic
        fun newInstance(): CameraSimpleDetailFragment {
            return CameraSimpleDetailFragment()
        }
    }
}
