/*
 * Runs a media picker in which the user fills a fixed row of time slots with photos or videos,
 * browsing albums through a card that slides down over a child SelectWithTimeListFragment.
 * onCreate turns the arguments into the media filter and one SelectItem slot per entry in the
 * video-times array. initViews depends on those values, so it must run after onCreate.
 * onViewCreated creates or recovers the child list and starts the album load. EventBus events then
 * fill or clear slots in selectItems, which is shared with SelectedAdapter and pushed to
 * SelectViewModel. confirmSelection returns the filled slots to the calling activity.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import com.fenvaro.photos.gallery.simple.ext.*
import adapter.AlbumAdapter
import albumlist.AlbumListAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.RecyclerViewUtils
import com.fenvaro.photos.gallery.simple.ext.addFragment
import com.fenvaro.photos.gallery.simple.ext.forEachFragment
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.tabs.TabLayout
import util.AlbumIds
import util.DateUtils
import event.ItemDeselectedEvent
import event.SelectedChangedEvent
import event.SmbManager
import listener.AlbumListener
import memory.MemoryEvent
import model.SelectItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import selected.SelectedAdapter
import util.EventBusUtils
import media.gallery.library.core.common.permission.PermissionHelper
import utils.ThemeUtils

/**
 * Receives clicks for the close button, the album-card mask, the album toggle, the next button and
 * the permission banner, all routed through onClick by view id.
 */
class SelectWithTimeFragment : Fragment(), View.OnClickListener {
    private val baseViewModel: BaseViewModel by activityViewModels()
    private val selectViewModel: SelectViewModel by activityViewModels()

    private lateinit var albumCard: ViewGroup
    private lateinit var albumCardMask: View
    private lateinit var upDownImage: ImageView
    private lateinit var upDownLayout: ViewGroup
    private lateinit var lottieAnimator: LottieAnimationView
    private lateinit var tipsNeedMorePermission: View

    private lateinit var albumAdapter: AlbumAdapter
    private lateinit var selectedAdapter: SelectedAdapter
    private lateinit var selectedLayoutManager: LinearLayoutManager
    private lateinit var selectListFragment: SelectWithTimeListFragment

    /**
     * Stays null until an album is tapped or a SmbManager event arrives, and is passed as-is to
     * the child list when it loads.
     */
    private var selectedAlbum: AlbumItem? = null
    /**
     * Is false while the album card's slide animation is running; the mask and toggle clicks are
     * ignored until it becomes true again.
     */
    private var albumCardIdle: Boolean = true
    /**
     * Uses 1 for all media, 2 for photos and 4 for videos, which matches the tab mapping in
     * initViews.
     */
    private var mediaType: Int = 1
    private var mediaCategory: Int = 1
    /**
     * Both counts are replaced by the number of slots when video times are supplied. Otherwise
     * maxCount stays 9.
     */
    private var minCount: Int = 1
    private var maxCount: Int = 9
    private var containVideo4K: Boolean = true
    private var containCameraButton: Boolean = false
    private var fullScreen = false
    private var selectVideoTimes: LongArray = longArrayOf()
    /**
     * Holds one slot per requested time. A slot whose mediaItem is null is empty.
     */
    private val selectItems: MutableList<SelectItem> = ArrayList()
    private lateinit var popupText: TextView
    private lateinit var multiNext: ImageView
    private lateinit var multiTips: TextView
    /**
     * Makes sure the album card is hidden only on the first album-list emission, not on later
     * refreshes.
     */
    private var firstLoad = true

    /**
     * Choosing an album reloads the child list, resets the arrow and slides the card away. The
     * label is updated only while the fragment is attached to a context.
     */
    private val albumClickListener = object : AlbumListener {
        override fun onItemClick(view: View, position: Int) {
            albumAdapter.getItem(position)?.let {
                selectedAlbum = it
                loadSelectList()
                upDownImage.isSelected = false
                animateAlbumCard(false)
                context?.let { context ->
                    popupText.text = it.getDisplayName(context)
                }
            }
        }

        override fun onPositionChanged(position: Int) {}
    }

    private val selectedItemListener = object : SelectedAdapter.Listener {
        // Matches on the slot's own index rather than the list position, so a slot counts as
        // selected only if its index equals the queried position.
        override fun isSelected(position: Int): Boolean {
            return selectItems.any { it.index == position }
        }

        // Tells the child list about the removed slot's id and broadcasts an ItemDeselectedEvent.
        // It then scrolls the picked row back to that position.
        override fun onItemRemoved(position: Int) {
            selectedAdapter.getItem(position)?.let {
                selectListFragment.setItemSelected(it.id, true)
                EventBus.getDefault().post(ItemDeselectedEvent(it.id))
            }
            selectedLayoutManager.scrollToPosition(position)
        }

        // Clears only the first slot holding the same mediaId, so a duplicate entry in another
        // slot stays filled. updateMultiSelectState then refreshes the next button.
        override fun onItemDeselected(
            position: Int,
            mediaItem: MediaItem
        ) {
            selectListFragment.deselectItem(mediaItem)
            for (item in selectItems) {
                val d1 = item.mediaItem
                if (d1 != null && mediaItem.mediaId == d1.mediaId) {
                    item.mediaItem = null
                    break
                }
            }
            updateMultiSelectState()
        }
    }

    /**
     * Runs three 500 ms animators together: card alpha between 0 and 1, card translationY between
     * -height and 0, and mask alpha between 0 and 0.9. For example, with a 600 px card, showing
     * moves it from -600 to 0 and hiding moves it from 0 to -600.
     */
    private fun animateAlbumCard(shown: Boolean) {
        val h = albumCard.height.toFloat()
        val alphaAnimator =
            ValueAnimator.ofFloat(if (shown) 0.0f else 1.0f, if (shown) 1.0f else 0.0f)
                .apply {
                    duration = 500
                    addUpdateListener { play ->
                        albumCard.alpha = play.animatedValue as Float
                    }
                }
        val translationAnimator =
            ValueAnimator.ofFloat(if (shown) -h else 0.0f, if (shown) 0.0f else -h)
                .apply {
                    duration = 500
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        albumCardIdle = false
                        albumCard.translationY = value
                        // Visibility changes only on a frame whose value is exactly -h. When
                        // showing, that is the start frame, so the card becomes VISIBLE. When
                        // hiding, that is the end frame, so the card becomes GONE.
                        if (value == -h) {
                            albumCard.visibility = if (shown) View.VISIBLE else View.GONE
                        }

                        // The card is idle again only once the final value is reached: 0 when
                        // shown, -h when hidden.
                        albumCardIdle =
                            shown && value == 0.0f || !shown && value == -h
                    }
                }
        val albumCardMaskAnimator =
            ValueAnimator.ofFloat(if (shown) 0.0f else 0.9f, if (shown) 0.9f else 0.0f)
                .apply {
                    duration = 500
                    addUpdateListener {
                        val alpha = it.animatedValue as Float
                        albumCardMask.alpha = alpha
                        // The mask follows the same pattern: it becomes VISIBLE at alpha 0 when
                        // showing, and GONE when fading back to 0.
                        if (alpha == 0.0f) {
                            albumCardMask.visibility =
                                if (shown) View.VISIBLE else View.GONE
                        }
                    }
                }

        translationAnimator.start()
        alphaAnimator.start()
        albumCardMaskAnimator.start()
    }

    /**
     * Pushes the slots to the view model, then counts the filled ones. The next button is enabled
     * and selected only when that count reaches maxCount. For example, with maxCount 3, two filled
     * slots keep it disabled and three enable it.
     */
    private fun updateMultiSelectState() {
        selectViewModel.setSelectedItems(selectItems)
        var selectedCount = 0
        for (item in selectItems) {
            val mediaItem = item.mediaItem
            if (mediaItem != null) {
                selectedCount++
            }
        }

        if (selectedCount > 0) {
            if (selectedCount >= maxCount) {
                multiNext.isEnabled = true
                multiNext.isSelected = true
            } else {
                multiNext.isSelected = false
                multiNext.isEnabled = false
            }
        } else {
            multiNext.isSelected = false
            multiNext.isEnabled = false
        }
    }

    /**
     * Puts the priority type's tab first. Types 1, 2 and 4 each give three titles, and any other
     * value gives no tabs.
     */
    private fun getTabTitles(priorityMediaType: Int): List<Int> {
        return when (priorityMediaType) {
            1 -> {
                listOf(
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_all,
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_photo,
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_video
                )
            }
            2 -> {
                listOf(
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_photo,
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_video,
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_all
                )
            }
            4 -> {
                listOf(
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_video,
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_photo,
                    com.fenvaro.photos.gallery.base.ui.R.string.cgallery_all
                )
            }
            else -> {
                emptyList()
            }
        }
    }

    private fun updateMultiTips() {
        // Formats the tip text with maxCount, so it reflects the slot count computed in onCreate.
        multiTips.text =
            getString(com.fenvaro.photos.gallery.base.ui.R.string.cgallery_multi_select_tips_n_all, maxCount)
    }


    /**
     * Reads mediaCategory, mediaType and maxCount, so it relies on onCreate having already parsed
     * the arguments.
     */
    private fun initViews(view: View) {
        view.findViewById<View>(R.id.select_close).apply {
            setOnClickListener(this@SelectWithTimeFragment)
        }

        albumCard = view.findViewById(R.id.select_album_card)

        albumCardMask = view.findViewById(R.id.select_album_card_mask)
        albumCardMask.setOnClickListener(this)

        upDownImage = view.findViewById(R.id.select_up_down)
        upDownLayout = view.findViewById(R.id.select_up_down_layout)
        upDownLayout.setOnClickListener(this)

        lottieAnimator = view.findViewById(R.id.select_lottie_animation)
        // The hint animation plays only while SelectFragment reports it enabled. Tapping the album
        // toggle turns it off permanently.
        if (SelectFragment.isLottieEnabled()) {
            lottieAnimator.playAnimation()
        } else {
            lottieAnimator.visibility = View.GONE
        }

        // Tabs appear only for category 1. Each tab's tag stores its title resource id, which
        // onTabSelected maps back to a media type.
        if (mediaCategory == 1) {
            view.findViewById<TabLayout>(R.id.select_tab_layout).apply {
                visibility = View.VISIBLE
                for (title in getTabTitles(mediaType)) {
                    newTab().apply {
                        setText(title)
                        tag = title
                        addTab(this)
                    }
                }
            }.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // Maps the photo tab to 2, the video tab to 4, and anything else,
                        // including the all tab, to 1.
                        mediaType = when (it.tag) {
                            com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_photo -> 2
                            com.fenvaro.photos.gallery.base.ui.R.string.cgallery_video_edit_picker_video -> 4
                            else -> 1
                        }
                        loadSelectList()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }

        popupText = view.findViewById(R.id.select_popup_txt_single)
        selectedAlbum?.let {
            popupText.text = it.getDisplayName(popupText.context)
        }

        multiNext = view.findViewById(R.id.cgallery_select_multi_next)
        multiNext.setOnClickListener(this)
        // Starts disabled; updateMultiSelectState at the end of initViews sets the real state.
        multiNext.isEnabled = false

        multiTips = view.findViewById(R.id.cgallery_select_multi_tips)

        view.findViewById<RecyclerView>(R.id.album_recycler_view).apply {
            albumAdapter = AlbumListAdapter(layoutInflater, albumClickListener).also {
                adapter = it
            }
            layoutManager = LinearLayoutManager(view.context)
        }

        view.findViewById<RecyclerView>(R.id.cgallery_select_picked_list).apply {
            selectedLayoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false,
            ).also {
                layoutManager = it
            }
            // Item animations are turned off for the picked row. Slots are refreshed in place
            // through notifyChanged and notifyInserted.
            RecyclerViewUtils.setItemAnimatorEnabled(this, false)
        }.apply {
            // Receives selectItems, the same list this fragment mutates before calling the
            // adapter's notify methods.
            selectedAdapter = SelectedAdapter(
                layoutInflater,
                selectItems,
                selectedItemListener,
            ).also {
                adapter = it
            }
        }

        tipsNeedMorePermission = view.findViewById(R.id.tips_need_more_permission)
        tipsNeedMorePermission.setOnClickListener(this)

        updateMultiTips()

        updateMultiSelectState()
    }

    /**
     * Collects the filled slots in slot order into three parallel lists, skipping empty slots, so
     * index i refers to the same item in every list.
     */
    private fun confirmSelection() {
        val uris = ArrayList<Uri>()
        val paths = ArrayList<String>()
        val mimeTypes = ArrayList<String>()
        for (item in selectItems) {
            item.mediaItem?.let {
                uris.add(it.uri)
                paths.add(it.path)
                mimeTypes.add(it.mimeType)
            }
        }
        Intent().apply {
            putParcelableArrayListExtra(
                "key-select-uris",
                uris
            )
            putStringArrayListExtra(
                "key-select-paths",
                paths
            )
            putStringArrayListExtra(
                "key-select-mime-types",
                mimeTypes
            )
            // When exactly one item is returned, its uri is also set as the intent data.
            if (uris.size == 1) {
                data = uris[0]
            }
        }.let {
            activity?.setResult(Activity.RESULT_OK, it)
            // Passing 0 and 0 finishes the activity without a transition animation.
            activity?.overridePendingTransition(0, 0)
            activity?.finish()
        }
    }

    /**
     * The arrow's selected flag tracks whether the card is shown, so it is flipped right after
     * starting the opposite animation.
     */
    private fun toggleAlbumCard() {
        val shown = !upDownImage.isSelected
        animateAlbumCard(shown)
        upDownImage.isSelected = !upDownImage.isSelected
    }

    /**
     * Marks the load as recent only when a camera button was requested and the all-media type is
     * active. For example, containCameraButton true on the photo tab (type 2) gives false.
     */
    private fun loadSelectList() {
        var isRecent = containCameraButton
        if (isRecent) {
            isRecent = mediaType == 1
        }
        selectListFragment.loadMedia(
            selectedAlbum,
            mediaType,
            isRecent
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_close -> {
                activity?.finish()
            }
            R.id.select_album_card_mask -> {
                // Ignores mask taps mid-animation, so a second animator cannot fight the running
                // one.
                if (albumCardIdle.not()) return
                animateAlbumCard(false)
                upDownImage.isSelected = false
            }
            R.id.select_up_down_layout -> {
                // Toggles only when the card is idle, but the hint animation is stopped on any tap
                // and is disabled through SelectFragment.
                if (albumCardIdle) toggleAlbumCard()
                if (lottieAnimator.isAnimating) {
                    lottieAnimator.cancelAnimation()
                    lottieAnimator.visibility = View.GONE
                    SelectFragment.setLottieEnabled(false)
                }
            }
            R.id.cgallery_select_multi_next -> {
                confirmSelection()
            }
            R.id.tips_need_more_permission -> {
                baseViewModel.requestMoreMediasPermissions(true)
            }
        }
    }

    /**
     * Missing arguments leave all the defaults above in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            containVideo4K = bundle.getBoolean("args-contain-video-4K")
            fullScreen = bundle.getBoolean("key-full-screen")
            containCameraButton = bundle.getBoolean("args-contain-camera-btn")
            bundle.getLongArray("key-select-video-times")?.let {
                selectVideoTimes = it
            }
            bundle.getInt("args-media-type").let {
                // An odd value becomes category 1, and its type drops the low bit. So 1 gives type
                // 1, 3 gives type 2 and 5 gives type 4. Even values are used as both category and
                // type: 2 gives category 2 with type 2. An absent key reads as 0.
                mediaCategory = if ((it and 1) == 1) 1 else it
                mediaType =
                    if (mediaCategory == 1) if (it > 1) it xor 1 else 1 else it
            }
        }

        // Builds one slot per time, each labelled with DateUtils.formatDate. The slot count
        // becomes both minCount and maxCount. For example, three times give three slots, and the
        // next button enables only when all three are filled.
        if (selectVideoTimes.isNotEmpty()) {
            val size = selectVideoTimes.size
            minCount = size
            maxCount = minCount
            for (index in 0 until size) {
                val time = selectVideoTimes[index]
                val dateTime = DateUtils.formatDate(time)
                selectItems.add(index, SelectItem(index, time, dateTime))
            }
            selectViewModel.setSelectedItems(selectItems)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // In full-screen mode fitsSystemWindows is turned off, so the layout is not inset for the
        // system bars.
        return inflater.inflate(R.layout.fragment_select_with_time, container, false).also {
            initViews(it)
            it.fitsSystemWindows = !fullScreen
        }
    }

    /**
     * Unregisters from EventBus when the view goes away, because the event handlers touch views
     * and adapters.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
    }

    /**
     * Requests the album list for the current category. The event is unused, which lets
     * onViewCreated call this with null to start the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryEvent?) {
        selectViewModel.getAlbumList(mediaCategory)
    }

    override fun onResume() {
        super.onResume()
        // Shows the banner only when AlbumIds reports that more permission is needed and
        // PermissionHelper does not report access granted. Otherwise the banner's visibility is
        // left unchanged.
        if (AlbumIds.needsMorePermission()) {
            tipsNeedMorePermission.visibility =
                if (PermissionHelper.isGranted(requireContext(), false)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Type 0 fills the slot at the adapter's pendingPosition. Any other type empties the first
     * slot holding the event's mediaId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: SelectedChangedEvent) {
        val pos = selectedAdapter.pendingPosition
        if (event.type == 0) {
            // If the target slot was already filled, the child list is told to deselect the old
            // item before the new item replaces it.
            selectedAdapter.getItem(pos)?.let { item ->
                if (item.mediaItem != null) {
                    item.mediaItem?.let {
                        selectListFragment.deselectItem(it)
                    }
                }
                item.mediaItem = event.mediaItem
                val count = selectItems.size
                var emptyFound = false
                // After filling, the first still-empty slot is refreshed. If every slot is filled,
                // notifyInserted is called at pos instead.
                for (i in 0 until count) {
                    if (selectItems[i].mediaItem == null) {
                        selectedAdapter.notifyChanged(i)
                        emptyFound = true
                        break
                    }
                }
                if (!emptyFound) {
                    selectedAdapter.notifyInserted(pos)
                }
            }
        } else {
            for (i in 0 until selectItems.size) {
                val item = selectItems[i]
                val d1 = item.mediaItem
                if (d1 != null && event.mediaItem.mediaId == d1.mediaId) {
                    selectItems[i].mediaItem = null
                    selectedAdapter.notifyChanged(i)
                    break
                }
            }
        }
        updateMultiSelectState()
    }

    /**
     * Reapplies the mask colour from the theme attribute on every start, then registers for
     * EventBus.
     */
    override fun onStart() {
        super.onStart()
        view?.let {
            albumCardMask.setBackgroundColor(
                ThemeUtils.getAttrColor(
                    it.context,
                    R.attr.selectFragmentCardShowMask
                )
            )
        }
        EventBusUtils.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBusUtils.register(this)

        // On a fresh start a new child list is created with the current limits. The first
        // requested time is passed to setItemSelected when slots exist.
        if (savedInstanceState == null) {
            selectListFragment = SelectWithTimeListFragment.newInstance(
                maxCount,
                containVideo4K,
                selectedAlbum,
                mediaType,
                containCameraButton
            ).also {
                if (selectVideoTimes.isNotEmpty()) {
                    it.setItemSelected(selectVideoTimes[0], false)
                }
            }
            childFragmentManager.addFragment {
                add(R.id.select_list_container, selectListFragment)
            }
        } else {
            // After recreation, the existing child is reused by type instead of adding a second
            // copy.
            childFragmentManager.forEachFragment {
                if (it is SelectWithTimeListFragment) {
                    selectListFragment = it
                }
            }
        }

        // Album lists from the view model go to the album adapter. The first emission also hides
        // the card through post, which runs after the work already queued on the main thread.
        selectViewModel.getAlbums().observe(viewLifecycleOwner) {
            albumAdapter.submitList(it)
            if (firstLoad) {
                firstLoad = false
                albumCard.post {
                    albumCard.visibility = View.GONE
                }
            }
        }

        onMemoryUpdatedEvent(null)
    }

    /**
     * Selects whatever album sits at adapter position 0, reloads the list and updates the label.
     * Nothing happens if getItem(0) returns null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: SmbManager) {
        albumAdapter.getItem(0)?.let {
            selectedAlbum = it
            loadSelectList()
            context?.let { context ->
                popupText.text = it.getDisplayName(context)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle? = null): SelectWithTimeFragment {
            return SelectWithTimeFragment().apply {
                arguments = bundle
            }
        }
    }
}
