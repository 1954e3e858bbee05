/*
 * Hosts a media picker screen: a child SelectListFragment shows the media grid, and this fragment
 * adds an album drawer, optional type tabs, a horizontal strip of picked items and a "next"
 * button. Picks arrive as SelectedChangedEvent over the event bus and are kept in mSelectedMedia,
 * which the strip adapter, the count badge and the list fragment must all stay in step with.
 * Picking an album or a tab calls refreshSelectListState, which reloads the list fragment.
 * Finishing either returns URIs, paths and MIME types as an activity result or hands them to
 * CGalleryCallbacks. Configuration is read from arguments and saved state, and the picks survive
 * recreation through SelectViewModel.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import com.fenvaro.photos.gallery.simple.ext.*
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.photos.gallery.base.ui.R as BaseUiR
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.addFragment
import com.fenvaro.photos.gallery.simple.ext.forEachFragment
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.tabs.TabLayout

import event.SmbManager
import events.DataChangeNotifier
import event.SelectedChangedEvent

import listener.OnItemClickListener

import callback.CGalleryCallbacks

import album.BaseAlbumAdapter
import album.SelectAlbumAdapter

import util.AlbumIds

import memory.MemoryUpdatedEvent

import util.EventBusUtils
import media.gallery.library.core.common.permission.PermissionHelper
import utils.ThemeUtils

import anim.InterpolatedItemAnimator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Collections

import selected.SelectedMediaAdapter

class SelectFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Process-wide flag: once the user taps the drawer toggle while the hint animation plays,
         * it stays false, so later instances skip the animation too.
         */
        private var sLottieEnabled = true

        @JvmStatic
        fun newInstance(bundle: Bundle? = null): SelectFragment {
            return SelectFragment().apply {
                arguments = bundle
            }
        }

        fun isLottieEnabled(): Boolean {
            return sLottieEnabled
        }

        fun setLottieEnabled(enabled: Boolean) {
            sLottieEnabled = enabled
        }
    }

    /**
     * Both view models are scoped to the host activity, so they outlive this fragment's view and
     * carry data across recreation.
     */
    private val mBaseViewModel: BaseViewModel by activityViewModels()
    private val mSelectViewModel: SelectViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated, either newly created or found again among the child fragments
     * after recreation; it must be set before any click or event uses it.
     */
    private lateinit var mSelectListFragment: SelectListFragment

    private lateinit var mAlbumCard: ViewGroup
    private lateinit var mAlbumCardMask: View
    private lateinit var mUpDownImg: ImageView
    private lateinit var mUpDownLayout: ViewGroup
    private lateinit var mLottieAnimator: LottieAnimationView
    private lateinit var mPopupText: TextView
    private lateinit var mMultiNext: ImageView
    private lateinit var mMultiLayout: ViewGroup
    private lateinit var mMultiTips: TextView
    private lateinit var mMultiCount: TextView

    private lateinit var mTipsNeedMorePermission: View

    /**
     * Album whose media is listed; null until the user picks one or a saved state restores it, and
     * passed as is to loadMedia.
     */
    private var mCurrentAlbum: AlbumItem? = null
    private lateinit var mAlbumAdapter: BaseAlbumAdapter
    private lateinit var mSelectedAdapter: SelectedMediaAdapter

    private lateinit var mSelectedLayoutManager: LinearLayoutManager

    /**
     * False while the album card slide animation runs, so the mask and toggle ignore taps until it
     * settles.
     */
    private var mCardIdle: Boolean = true
    private var mFilterOutGif = false
    private var mContainCameraBtn = false
    private var mContainSample = false
    private var mSelectBundle: Bundle? = null

    /**
     * Picks in selection order; the strip adapter, count badge, result lists and list fragment
     * order all follow this list.
     */
    private val mSelectedMedia = mutableListOf<MediaItem>()

    /**
     * Bit flags: 1 means all types, 2 photos and 4 videos, as mapped from the tabs in initViews.
     */
    private var mMediaType: Int = 1
    /**
     * Type shown first and used to filter the list; for mixed mode it follows the selected tab.
     */
    private var mPriorityMediaType: Int = 1
    private var mMinSelectCount: Int = 1
    /**
     * A value of 1 means single selection, which finishes on the first pick; -1 is shown as
     * unlimited by updateMultiTips.
     */
    private var mMaxSelectCount: Int = 9
    private var mContainVideo4K = true

    private var mFinishActivity = true
    private var mFullScreen: Boolean = false

    /**
     * Lets the first album list hide the drawer once; later album updates only refresh the
     * adapter.
     */
    private var mFirstLoad = true

    private val mAlbumClickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Ignores positions the adapter has no item for; otherwise switches the album, reloads
            // the list, closes the drawer and shows the album name in the header.
            val album = mAlbumAdapter.getItem(position) ?: return
            mCurrentAlbum = album
            refreshSelectListState()

            mUpDownImg.isSelected = false
            animateAlbumCard(false)
            context?.let {
                mPopupText.text = album.getDisplayName(it)
            }
        }

        override fun onItemLongClick(position: Int) {

        }
    }

    private val mSelectedClickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Guards against stale positions from a click that arrives after the list shrank.
            if (position > -1 && position < mSelectedMedia.size) {
                val item = mSelectedMedia[position]
                // 单个文件的取消选择，调用取消选择列表
                mSelectListFragment.deselectItem(item)

                // The list fragment is told first, while the item is still known, then the local
                // list and the strip adapter drop it at the same index.
                mSelectedMedia.removeAt(position)
                mSelectedAdapter.notifyItemRemoved(position)

                updateMultiCount()
            }
        }

        override fun onItemLongClick(position: Int) {

        }
    }

    /**
     * Lets the user reorder picks by dragging left or right in the horizontal strip; swiping is
     * turned off by passing 0 swipe flags.
     */
    private val mItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        var i: Int = 0
        var j: Int = 0
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)


        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
        ): Boolean {

            // Positions are read on every move callback, so a long drag is applied as a chain of
            // adjacent swaps.
            i = viewHolder.absoluteAdapterPosition
            j = target.absoluteAdapterPosition
            if (i != j) {
                // mSelectedMedia移动事件
                if (mSelectedMedia.isNotEmpty()) {

                    // mSelectedMedia数据交换
                    Collections.swap(mSelectedMedia, i, j)

                    // Keeps the list fragment order the same as the strip, for example dragging
                    // from 0 to 1 swaps both lists at 0 and 1.
                    mSelectListFragment.moveSelectedItem(i, j)

                }
                // mSelectedAdapter移动事件，触发rv页面更新
                mSelectedAdapter.notifyItemMoved(i, j);
            }
            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // drag from the new position.
            return true
        }

        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder,
            direction: Int
        ) {

        }

    })


    /**
     * Binds every view this fragment keeps and installs the listeners; called from onCreateView
     * after onCreate has set the media type and counts that the layout choices depend on.
     */
    private fun initViews(view: View) {
        view.findViewById<View>(R.id.select_close).setOnClickListener(this)

        mAlbumCard = view.findViewById(R.id.select_album_card)
        mAlbumCardMask = view.findViewById(R.id.select_album_card_mask)
        mAlbumCardMask.setOnClickListener(this)

        mUpDownImg = view.findViewById(R.id.select_up_down)
        mUpDownLayout = view.findViewById(R.id.select_up_down_layout)
        mUpDownLayout.setOnClickListener(this)

        mLottieAnimator = view.findViewById(R.id.select_lottie_animation)
        // A disabled flag hides the hint view entirely rather than leaving a stopped frame.
        if (sLottieEnabled) {
            mLottieAnimator.playAnimation()
        } else {
            mLottieAnimator.visibility = View.GONE
        }

        mPopupText = view.findViewById(R.id.select_popup_txt_single)

        mMultiNext = view.findViewById(R.id.cgallery_select_multi_next)
        mMultiNext.setOnClickListener(this)
        // Starts disabled; updateMultiCount enables it once enough items are picked.
        mMultiNext.setEnabled(false)

        // Tabs exist only in mixed mode; their order comes from getTabTypes, so the priority type
        // is first and is the tab TabLayout selects when the first one is added.
        if (mMediaType == 1) {
            val tabLayout: TabLayout = view.findViewById(R.id.select_tab_layout)
            tabLayout.visibility = View.VISIBLE
            getTabTypes(mPriorityMediaType).forEach {
                val tabItem = tabLayout.newTab()
                tabItem.setText(it)
                tabItem.tag = it
                tabLayout.addTab(tabItem)
            }
            // The listener is attached after the tabs are added, so the automatic selection of the
            // first tab does not trigger a reload.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Each tab's tag is its string resource id, mapped back here to the type flag;
                    // for example the photo tab gives 2, and any unknown tag falls back to 1.
                    tab?.let { tabItem ->
                        mPriorityMediaType = when (tabItem.tag) {
                            BaseUiR.string.cgallery_all -> {
                                1
                            }

                            BaseUiR.string.cgallery_video_edit_picker_photo -> {
                                2
                            }

                            BaseUiR.string.cgallery_video_edit_picker_video -> {
                                4
                            }

                            else -> {
                                1
                            }
                        }

                        refreshSelectListState()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }

        // Restores the header text when an album came back from saved state.
        mCurrentAlbum?.let {
            mPopupText.text = it.getDisplayName(mPopupText.context)
        }

        mMultiLayout = view.findViewById(R.id.select_multi_layout)
        // Single selection keeps the multi-select bar and next button hidden, because picking one
        // item finishes at once.
        if (mMaxSelectCount != 1) {
            mMultiLayout.visibility = View.VISIBLE
            mMultiNext.visibility = View.VISIBLE
        }

        mMultiTips = view.findViewById(R.id.cgallery_select_multi_tips)
        mMultiCount = view.findViewById(R.id.select_multi_count)

        val albumRv = view.findViewById<RecyclerView>(R.id.album_recycler_view)
        mAlbumAdapter = SelectAlbumAdapter(layoutInflater, mAlbumClickListener)
        albumRv.adapter = mAlbumAdapter
        albumRv.layoutManager = LinearLayoutManager(view.context)

        // 已选中的列表
        val selectedRv =
            view.findViewById<RecyclerView>(R.id.cgallery_select_picked_list)
        // Horizontal strip so that new picks appear at the end and onSelectedChangedEvent can
        // scroll to the last one.
        mSelectedLayoutManager = LinearLayoutManager(selectedRv.context, RecyclerView.HORIZONTAL, false)
        selectedRv.layoutManager = mSelectedLayoutManager
        mSelectedAdapter =
            SelectedMediaAdapter(layoutInflater, mSelectedMedia, mSelectedClickListener)
        selectedRv.adapter = mSelectedAdapter

        // Attaching here lets the touch helper callback reorder this strip.
        mItemTouchHelper.attachToRecyclerView(selectedRv)

        selectedRv.itemAnimator = InterpolatedItemAnimator(OvershootInterpolator(1f))

        mTipsNeedMorePermission = view.findViewById(R.id.tips_need_more_permission)
        mTipsNeedMorePermission.setOnClickListener(this)

        // Both updates read views bound above, so they must run after all lookups.
        updateMultiTips()

        updateMultiCount()
    }

    /**
     * Stores a new list rather than mSelectedMedia itself, so later edits here do not change the
     * saved value.
     */
    private fun saveSelectedToViewModel() {
        mSelectViewModel.getMediaItems().value = (mutableListOf<MediaItem>().apply {
            addAll(mSelectedMedia)
        })
    }

    /**
     * Reads the keys written by onSaveInstanceState; onCreate runs this first, so argument values
     * read afterwards replace the restored ones whenever arguments exist.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            mPriorityMediaType = it.getInt("key-select-media-type")
            mMediaType =
                it.getInt("SelectFragmentkey-media-type")
            mMinSelectCount =
                it.getInt("SelectFragmentkey-min-select-count")
            mMaxSelectCount =
                it.getInt("SelectFragmentkey-max-select-count")
            mFinishActivity =
                it.getBoolean("SelectFragmentkey-finish-activity")
            mContainVideo4K =
                it.getBoolean("SelectFragmentkey-contain-video-4K")
            mCurrentAlbum =
                it.getParcelable("SelectFragmentkey-album-item")
            mContainCameraBtn = it.getBoolean("SelectFragmentargs-contain-camera-btn")
            mFilterOutGif = it.getBoolean("args-filter-out-gif")

        }
    }

    /**
     * Slides the card from above its own height into place or back, while fading the card and the
     * mask in parallel over the same 500 ms.
     */
    private fun animateAlbumCard(showCard: Boolean) {
        // The card's current height sets the slide distance, so a card of 300 px moves between
        // -300 and 0.
        val slideHeight = mAlbumCard.height.toFloat()
        val slideAnimator = ValueAnimator.ofFloat(
            if (showCard) -slideHeight else 0f,
            if (showCard) 0f else -slideHeight
        ).apply {
            duration = 500

            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                // Cleared on every frame and set again only at the end value of the chosen
                // direction, so mCardIdle is true only at rest.
                mCardIdle = false
                mAlbumCard.translationY = value

                // The -slideHeight end is the start when showing and the finish when hiding, so
                // this makes the card visible at the first frame or removes it at the last.
                if (value == -slideHeight) {
                    mAlbumCard.visibility =
                        if (showCard) View.VISIBLE else View.GONE
                }
                if ((showCard && value == 0f) || (!showCard && value == -slideHeight)) {
                    mCardIdle = true
                }
            }
        }

        val alphaAnimator =
            ValueAnimator.ofFloat(if (showCard) 0f else 1f, if (!showCard) 0f else 1f)
                .apply {
                    duration = 500

                    addUpdateListener {
                        val value = it.animatedValue as Float
                        mAlbumCard.alpha = value
                    }
                }

        // The mask stops at 0.9 alpha; like the card, visibility changes where the value is 0, at
        // the start when showing and the end when hiding.
        val maskAnimator =
            ValueAnimator.ofFloat(if (showCard) 0f else 0.9f, if (showCard) 0.9f else 0f).apply {
                duration = 500
                addUpdateListener {
                    val value = it.animatedValue as Float
                    mAlbumCardMask.alpha = value
                    if (value == 0f) {
                        mAlbumCardMask.visibility = if (showCard) View.VISIBLE else View.GONE
                    }
                }
            }
        slideAnimator.start()
        alphaAnimator.start()
        maskAnimator.start()
    }

    /**
     * Shows the pick count and enables the next button only when at least mMinSelectCount items
     * are picked; with a minimum of 2 and one pick the badge reads 1 but the button stays
     * disabled.
     */
    private fun updateMultiCount() {
        if (mSelectedMedia.size > 0) {
            mMultiCount.text = "${mSelectedMedia.size}"
            mMultiCount.visibility = View.VISIBLE
            if (mSelectedMedia.size >= mMinSelectCount) {
                mMultiNext.setEnabled(true)
                mMultiNext.isSelected = true
            } else {
                mMultiNext.isSelected = false
                mMultiNext.setEnabled(false)
            }
        } else {
            mMultiNext.isSelected = false
            mMultiNext.setEnabled(false)
            mMultiCount.visibility = View.GONE
        }
    }


    /**
     * Orders the tab labels so that the priority type comes first; any value other than 1, 2 or 4
     * yields no tabs.
     */
    private fun getTabTypes(priorityMediaType: Int): List<Int> {
        return when (priorityMediaType) {
            4 -> listOf(
                BaseUiR.string.cgallery_video_edit_picker_video,
                BaseUiR.string.cgallery_video_edit_picker_photo,
                BaseUiR.string.cgallery_all
            )

            2 -> listOf(
                BaseUiR.string.cgallery_video_edit_picker_photo,
                BaseUiR.string.cgallery_video_edit_picker_video,
                BaseUiR.string.cgallery_all
            )

            1 -> listOf(
                BaseUiR.string.cgallery_all,
                BaseUiR.string.cgallery_video_edit_picker_photo,
                BaseUiR.string.cgallery_video_edit_picker_video
            )

            else -> emptyList()
        }
    }


    /**
     * Chooses the hint text by media type and by whether the count is exact; for example images
     * with min 2 and max 5 use the plural images string with both numbers, and a media type other
     * than 1, 2 or 4 leaves the text unchanged.
     */
    private fun updateMultiTips() {
        if (mMaxSelectCount == -1) {
            // 不限制选择个数
            mMultiTips.setText(BaseUiR.string.cgallery_select_multi_tips_no_select)
        } else {
            if (mMediaType == 1) {
                if (mMinSelectCount == mMaxSelectCount) {
                    mMultiTips.text =
                        getString(BaseUiR.string.cgallery_multi_select_tips_n_all, mMinSelectCount)
                } else {
                    mMultiTips.text = getString(
                        BaseUiR.string.cgallery_multi_select_tips_n_alls,
                        mMinSelectCount,
                        mMaxSelectCount
                    )
                }
            } else if (mMediaType == 2) {
                if (mMinSelectCount == mMaxSelectCount) {
                    mMultiTips.text =
                        getString(BaseUiR.string.cgallery_multi_select_tips_image, mMinSelectCount)
                } else {
                    mMultiTips.text = getString(
                        BaseUiR.string.cgallery_multi_select_tips_images,
                        mMinSelectCount,
                        mMaxSelectCount
                    )
                }
            } else if (mMediaType == 4) {
                if (mMinSelectCount == mMaxSelectCount) {
                    mMultiTips.text =
                        getString(BaseUiR.string.cgallery_multi_select_tips_video, mMinSelectCount)
                } else {
                    mMultiTips.text = getString(
                        BaseUiR.string.cgallery_multi_select_tips_videos,
                        mMinSelectCount,
                        mMaxSelectCount
                    )
                }
            }
        }
    }

    /**
     * Collects parallel lists of URIs, paths and MIME types in pick order, then either finishes
     * the activity with them or passes them to the callback.
     */
    private fun finishWithResult() {

        val sUris = arrayListOf<Uri>()
        val sPaths = arrayListOf<String>()
        val sMimeTypes = arrayListOf<String>()
        mSelectedMedia.forEach {
            sUris.add(it.getUri())
            sPaths.add(it.getPath())
            sMimeTypes.add(it.getMimeType())
        }

        // When finishing, the lists go in as extras, and the URIs are also set as data or clip
        // data for callers that read the standard intent fields.
        if (mFinishActivity) {
            Intent().apply {
                putParcelableArrayListExtra(
                    "key-select-uris",
                    sUris
                )
                putStringArrayListExtra(
                    "key-select-paths",
                    sPaths
                )
                putStringArrayListExtra(
                    "key-select-mime-types",
                    sMimeTypes
                )

                // A single pick becomes the intent data; two or more become a URI-list ClipData
                // whose first item comes from the constructor and the rest are added in order.
                if (sUris.size == 1) {
                    data = sUris[0]
                } else if (sUris.size > 1) {
                    val item = ClipData.Item(sUris[0])
                    val uriClipData = ClipData(
                        ClipDescription(
                            ClipDescription.MIMETYPE_TEXT_URILIST,
                            arrayOf(ClipDescription.MIMETYPE_TEXT_URILIST)
                        ),
                        item
                    )
                    for (i in 1 until sUris.size) {
                        uriClipData.addItem(ClipData.Item(sUris[i]))
                    }
                    clipData = uriClipData
                }

            }.run {
                activity?.setResult(Activity.RESULT_OK, this)
                activity?.overridePendingTransition(0, 0)
                activity?.finish()
            }
        } else {
            // Without an activity result, the callback gets the lists plus the caller's select
            // bundle, and nothing happens when no provider is set.
            CGalleryCallbacks.provider?.let {
                it.getCGalleryCallback().onMediaSelected(
                    activity,

                    sUris,
                    sPaths,
                    sMimeTypes,

                    mSelectBundle

                )
            }

            // In single selection the list fragment gets the picked item and the local list is
            // cleared so the next pick starts empty.
            if (mMaxSelectCount == 1) {
                mSelectListFragment.onSingleItemSelected(mSelectedMedia[0])
                mSelectedMedia.clear()

                // 单选，并且不返回Activity结果的时候，才在这里反注册
                EventBusUtils.unregister(this)
            }

        }

    }

    /**
     * Reads the arrow state before flipping it, so a closed card opens and an open card closes.
     */
    private fun toggleUpDown() {
        val isSelected = mUpDownImg.isSelected
        animateAlbumCard(!isSelected)
        mUpDownImg.isSelected = !isSelected
    }

    /**
     * Reloads the list for the current album and type, dropping the camera entry in video-only
     * mode or on a mixed-mode tab other than all; for example mixed mode on the photo tab gives
     * false.
     */
    private fun refreshSelectListState() {
        var containCamera = mContainCameraBtn
        if (containCamera &&
            (mMediaType == 1 && mPriorityMediaType != 1 || mMediaType == 4)
        ) {
            containCamera = false
        }
        mSelectListFragment.loadMedia(
            mCurrentAlbum,
            mPriorityMediaType,
            containCamera
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_close -> {
                activity?.onBackPressed()
            }

            R.id.select_album_card_mask -> {
                // Taps on the mask during the animation are ignored so the card cannot reverse
                // halfway.
                if (!mCardIdle) {
                    return
                }
                mUpDownImg.isSelected = false
                animateAlbumCard(false)
            }

            R.id.select_up_down_layout -> {
                // The first tap on the toggle also stops the hint animation for good through
                // sLottieEnabled.
                if (mLottieAnimator.isAnimating) {
                    mLottieAnimator.cancelAnimation()
                    mLottieAnimator.visibility = View.GONE
                    sLottieEnabled = false
                }
                if (mCardIdle) {
                    toggleUpDown()
                }
            }

            R.id.cgallery_select_multi_next -> {
                finishWithResult()
            }

            R.id.tips_need_more_permission -> {
                mBaseViewModel.requestMoreMediasPermissions(true)
            }
        }
    }

    /**
     * Builds the final settings from saved state, then arguments, then derives the shown type and
     * the priority type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)

        // Starts from the restored type so that a missing argument bundle keeps it.
        var mediaType = mMediaType
        val args = arguments
        args?.let {
            mMinSelectCount = it.getInt("args-min-select-count")
            mMaxSelectCount = it.getInt("args-max-select-count")
            mediaType = it.getInt("args-media-type")
            mContainVideo4K = it.getBoolean("args-contain-video-4K")
            mFinishActivity = it.getBoolean("args-finish-activity")
            mSelectBundle = it.getBundle("args-select-bundle")
            mFullScreen = it.getBoolean("key-full-screen")
            mContainCameraBtn = it.getBoolean("args-contain-camera-btn")
            mContainSample = it.getBoolean("args-contain-sample")
            mFilterOutGif = it.getBoolean("args-filter-out-gif")
        }

        // 包含类型1时按全部类型显示，其余的类型位作为优先显示的类型
        mMediaType = if ((mediaType and 1) == 1) 1 else mediaType
        // After recreation the saved tab choice wins; otherwise mixed mode uses the remaining
        // bits, for example 3 gives priority 2 and 5 gives 4, while 1 alone stays 1.
        mPriorityMediaType = if (savedInstanceState != null) {
            mPriorityMediaType
        } else if (mMediaType == 1) {
            if (mediaType > 1) mediaType xor 1 else 1
        } else {
            mediaType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews runs before the window flags are set, so every view it needs must come from
        // this inflated layout.
        val view: View = inflater.inflate(R.layout.fragment_select, container, false)
        initViews(view)
        // Full-screen mode lets the root and the list container draw under system bars.
        view.setFitsSystemWindows(!mFullScreen)
        view.findViewById<ViewGroup>(R.id.select_list_container)
            .setFitsSystemWindows(!mFullScreen)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    /**
     * Reloads the album list for the current type whenever memory data changes; onViewCreated also
     * calls it once for the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent?) {
        mSelectViewModel.getAlbumList(mMediaType)
    }

    /**
     * The permission hint is updated on each resume, so granting access in settings hides it on
     * return.
     */
    override fun onResume() {
        super.onResume()
        if (AlbumIds.shouldShowPermissionTips()) {
            mTipsNeedMorePermission.visibility =
                if (PermissionHelper.isGranted(requireContext(), false)) View.GONE else View.VISIBLE
        }
    }

    /**
     * A sample item finishes at once with only its path in the result; events whose path is null
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSampleItemSelected(event: DataChangeNotifier) {
        val path = event.sampleItem.path
        if (path != null) {
            Intent().apply {
                putStringArrayListExtra("key-select-paths", arrayListOf(path))
            }.let {
                activity?.setResult(Activity.RESULT_OK, it)
                activity?.overridePendingTransition(0, 0)
                activity?.finish()
            }
        }
    }

    /**
     * Keeps the settings that onCreate and restoreState read back, and copies the picks into the
     * activity view model so the new view can refill the strip.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putInt("key-select-media-type", mPriorityMediaType)
            putInt(
                "SelectFragmentkey-media-type",
                mMediaType
            )
            putInt(
                "SelectFragmentkey-min-select-count",
                mMinSelectCount
            )
            putInt(
                "SelectFragmentkey-max-select-count",
                mMaxSelectCount
            )
            putBoolean(
                "SelectFragmentkey-finish-activity",
                mFinishActivity
            )
            putBoolean(
                "SelectFragmentkey-contain-video-4K",
                mContainVideo4K
            )
            putParcelable(
                "SelectFragmentkey-album-item",
                mCurrentAlbum
            )
            putBoolean("SelectFragmentargs-contain-camera-btn", mContainCameraBtn)
            putBoolean("SelectFragmentargs-filter-out-gif", mFilterOutGif)
        }
        saveSelectedToViewModel()
    }

    /**
     * Handles picks and unpicks from the list fragment and keeps the strip, badge and view model
     * in step with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: SelectedChangedEvent) {
        // 0 表示新增选中
        if (event.action == 0) {
            mSelectedMedia.add(event.mediaItem)
            // 如果是单选
            if (mMaxSelectCount == 1) {
                finishWithResult()
            } else {
                mSelectedAdapter.notifyItemInserted(mSelectedMedia.size - 1)
            }
        } else {
            // Finds the item by equality in the pick list, and only removes it when it is found.
            val pos = mSelectedMedia.indexOf(event.mediaItem)
            if (pos >= 0 && pos < mSelectedMedia.size) {
                mSelectedMedia.removeAt(pos)
                mSelectedAdapter.notifyItemRemoved(pos)
            }
        }
        // Keeps the newest pick in view in the strip.
        mSelectedLayoutManager.scrollToPosition(mSelectedMedia.size - 1)

        updateMultiCount()
        saveSelectedToViewModel()
    }

    /**
     * Applies the theme mask color each time the fragment starts, then registers for bus events.
     */
    override fun onStart() {
        super.onStart()
        view?.let {
            val maskColor =
                ThemeUtils.getAttrColor(
                    it.context,
                    R.attr.selectFragmentCardShowMask
                )
            mAlbumCardMask.setBackgroundColor(maskColor)
        }

        EventBusUtils.register(this)
    }

    /**
     * Registers for events, wires the list fragment and starts observing album and pick data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBusUtils.register(this)

        // A fresh start creates the list fragment with the settings onCreate resolved; after
        // recreation the child manager already holds one.
        if (savedInstanceState == null) {
            mSelectListFragment = SelectListFragment.newInstance(
                arguments,
                mMaxSelectCount,
                mContainVideo4K,
                mCurrentAlbum,
                mPriorityMediaType,
                mContainCameraBtn,
                mContainSample,
                mFilterOutGif
            )
            childFragmentManager.addFragment {
                add(
                    R.id.select_list_container,
                    mSelectListFragment
                )
            }
        } else {
            // 切换语言，横竖屏等配置变化后重建时，取回已存在的列表页
            childFragmentManager.forEachFragment {
                if (it is SelectListFragment) {
                    mSelectListFragment =
                        it
                }
            }
        }

        // Each album update refreshes the drawer adapter; the drawer stays visible until the first
        // list arrives, and post defers hiding it until the queued layout work runs.
        mSelectViewModel.getAlbums().observe(
            viewLifecycleOwner,
            { list ->

                mAlbumAdapter.setData(list)

                if (mFirstLoad) {
                    mFirstLoad = false
                    // 加载可用相册完成后再隐藏相册列表抽屉
                    mAlbumCard.post {
                        mAlbumCard.visibility = View.GONE
                    }
                }

            })
        // Asks for the album list once, as a memory change would.
        onMemoryUpdatedEvent(null)

        // Refills the strip from the saved picks once, then stops observing so that later view
        // model writes from saveSelectedToViewModel do not replace the local list.
        mSelectViewModel.getMediaItems().observe(viewLifecycleOwner, { list ->
            mSelectedMedia.clear()
            mSelectedMedia.addAll(list)
            mSelectViewModel.getMediaItems().removeObservers(viewLifecycleOwner)
            updateMultiCount()
        })

    }

    /**
     * 恢复上次选择的相册为最近项目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: SmbManager) {
        // Uses the adapter's first album and does nothing while the adapter has none.
        val album = mAlbumAdapter.getItem(0) ?: return
        mCurrentAlbum = album
        refreshSelectListState()

        context?.let {
            mPopupText.text = album.getDisplayName(it)
        }
    }
}
