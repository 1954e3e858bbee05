/*
 * Hosts swipeable detail pages in a ViewPager2 whose pages are keyed by media id and kind, and
 * tracks which index is shown. Page events are routed into open hooks that subclasses override:
 * taps, image sizes, video playback and drag-to-dismiss. The item list is filled only from
 * EventHub after the view exists, so getCurrentItem and the page lookup give null until then. The
 * current item is saved with instance state and reopened first on recreation.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import callback.GalleryDataSource
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import event.EventHub

/**
 * The detail viewer: a pager of DetailItemFragment pages over the list the opening grid left in
 * EventHub, starting at the item it opened ("args-items"). A tap shows or hides the bars; a page
 * dragged far enough down closes the screen. Subclasses bring the bars and their actions.
 */
abstract class BaseDetailFragment : Fragment() {

    /** Told to show or hide the bars. */
    interface DetailListener {
        fun onControlsChanged()
    }

    lateinit var viewPager: ViewPager2
    lateinit var toolbarContainer: ViewGroup
    lateinit var bottomContainer: ViewGroup
    private lateinit var pagerAdapter: DetailPagerAdapter

    /**
     * The pager's only source. The adapter reads it on every call, so any change must be followed
     * by a notify, as observeData does.
     */
    val items = mutableListOf<MediaItem>()
    val mediaItems: MutableList<MediaItem>
        get() = items
    /**
     * Kept in step by onPageSelected and by observeData.
     */
    var detailIndex = 0
    /**
     * Read from saved state on recreation. It wins over initialItem when picking the start page.
     */
    var savedItem: MediaItem? = null
    var initialItem: MediaItem? = null
        private set
    var fullScreen = false
        private set
    var isDismissing = false
        private set
    var audioManager: AudioManager? = null
        private set

    /**
     * Each tap on a page flips full screen, so taps alternate between hiding and showing the bars.
     */
    val detailListener = object : DetailListener {
        override fun onControlsChanged() = applyFullScreen(!fullScreen)
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews(view: View)

    open fun getToolbarMenuId(): Int = R.menu.menu_detail_toolbar

    open fun getBottomMenuId(mediaItem: MediaItem): Int =
        if (mediaItem is VideoItem) R.menu.menu_detail_bottom_more_video else R.menu.menu_detail_bottom_more_image

    open fun isSlideEnabled() = true

    open fun isSwipeDismissEnabled() = true

    open fun shouldPostponeEnter() = true

    open fun getDetailContainer(): ViewGroup = toolbarContainer

    open fun getBottomView(): ViewGroup? = bottomContainer

    open fun isLocked() = false

    open fun isPlaying() = false

    open fun canDrag() = true

    open fun canDismiss() = true

    open fun isSwipeEnabled() = true

    open fun getDragDistance() = 0f

    open fun onDragProgress(totalDistanceY: Float) {}

    open fun onDragEnd() {}

    open fun onSwipeProgressed() {}

    open fun onSwipeCancelled() {}

    open fun onImageSizeChanged(imageWidth: Int, imageHeight: Int) {}

    open fun onItemSelected(item: MediaItem?) {}

    open fun onPlaybackStart() {}

    open fun onPlaybackResume() {}

    open fun onPlaybackPause() {}

    open fun onPlaybackStop() {}

    open fun onPlaybackPrepared() {}

    open fun onPlaybackProgress(currentTime: Long, total: Long) {}

    open fun startSlideshow() {}

    /** Starts the slideshow; a screen with slideshow settings asks for them first. */
    open fun initSlider() = startSlideshow()

    /** The bars hide in full screen and show again out of it. */
    open fun applyFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        val visibility = if (fullScreen) View.GONE else View.VISIBLE
        getDetailContainer().visibility = visibility
        getBottomView()?.visibility = visibility
    }

    fun getCurrentItem(): MediaItem? = items.getOrNull(detailIndex)

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, so the current page is
     * found by that tag. A page not yet created gives null.
     */
    fun getCurrentDetailFragment(): DetailItemFragment? =
        if (items.isEmpty()) null
        else childFragmentManager.findFragmentByTag("f" + pagerAdapter.getItemId(detailIndex)) as? DetailItemFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialItem = arguments?.let { BundleCompat.getParcelable(it, "args-items", MediaItem::class.java) }
        savedItem = savedInstanceState?.let { BundleCompat.getParcelable(it, KEY_SAVED_ITEM, MediaItem::class.java) }
        // The enter transition waits until pagerCallback reports that the opened item's image has
        // loaded, so it lands on a drawn image. Without an opened item, nothing is postponed.
        if (shouldPostponeEnter() && initialItem != null) activity?.supportPostponeEnterTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.detail_view_pager)
        toolbarContainer = view.findViewById(R.id.detail_toolbar_container)
        bottomContainer = view.findViewById(R.id.detail_bottom_container)
        pagerAdapter = DetailPagerAdapter()
        viewPager.adapter = pagerAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                detailIndex = position
                onItemSelected(getCurrentItem())
                // Posted so the call runs after the pager's pending work, when the selected page's
                // fragment is more likely to exist.
                viewPager.post { getCurrentDetailFragment()?.loadMedia() }
            }
        })
        initViews(view)
        observeData()
    }

    /** The grid's list arrives here; the page opened is the saved one, then the index given, then the opened item. */
    open fun observeData() {
        EventHub.photoDetailList.observe(viewLifecycleOwner) { list ->
            list ?: return@observe
            // A null delivery leaves the current pages as they are.
            items.clear()
            items.addAll(list)
            // After this call the adapter checks containsItem for its pages and drops fragments
            // whose ids left the list.
            pagerAdapter.notifyDataSetChanged()
            val target = savedItem ?: initialItem
            // The saved or opened item is looked up with equals. Found at 5, page 5 opens; if it
            // is not found, EventHub.photoDetailIndex is used, or 0.
            var index = target?.let { items.indexOf(it) } ?: -1
            if (index < 0) index = EventHub.photoDetailIndex.value ?: 0
            // Clamped into the list, e.g. 12 in a list of 8 becomes 7. An empty list gives 0.
            detailIndex = index.coerceIn(0, (items.size - 1).coerceAtLeast(0))
            // false jumps straight to the page without a scroll animation.
            viewPager.setCurrentItem(detailIndex, false)
            onItemSelected(getCurrentItem())
            if (items.isEmpty()) activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        onPlaybackResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the current item is saved, so recreation reopens the same item even if its position
        // in the list changed.
        getCurrentItem()?.let { outState.putParcelable(KEY_SAVED_ITEM, it) }
    }

    private val pagerCallback = object : GalleryDataSource {
        override val isScaleAnimating = false
        override fun onTap() = detailListener.onControlsChanged()
        override fun setMediaSize(width: Int, height: Int) = onImageSizeChanged(width, height)
        override fun getImageQuality() = 2
        override fun onImageLoadFinished(mediaItem: MediaItem) {
            // Only the page whose item equals the opened one starts the postponed transition;
            // other pages' loads never do.
            if (mediaItem == initialItem) activity?.supportStartPostponedEnterTransition()
        }
        override fun shouldAutoPlay() = true
        override fun isLooping() = false
        override fun onVideoPrepared() = onPlaybackPrepared()
        override fun onVideoResumed() = onPlaybackStart()
        override fun onVideoPaused() = onPlaybackPause()
        override fun onVideoCompleted() = onPlaybackStop()
        override fun onVideoProgress(position: Long, duration: Long) = onPlaybackProgress(position, duration)
    }

    private val dismissListener = object : DismissFrameLayout.DismissListener {
        override fun isDragEnabled() = canDrag()
        // Swipe-down is intercepted only when both the screen's setting and its current state
        // allow it.
        override fun isInterceptEnabled() = isSwipeDismissEnabled() && isSwipeEnabled()
        override fun shouldDismiss() = canDismiss()
        override fun getMinOffset() = getDragDistance()
        override fun onDragOffset(offset: Float) = onDragProgress(offset)
        override fun onDragProgress(progress: Float) = onSwipeProgressed()
        // A drag that falls short calls the cancel hook and then the drag-end hook, in that order.
        override fun onCancel() {
            onSwipeCancelled()
            onDragEnd()
        }
        override fun onDismiss() {
            // Set before finishing, so code that runs during the exit transition can tell a
            // dismiss from other closes.
            isDismissing = true
            activity?.finishAfterTransition()
        }
    }

    private inner class DetailPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount() = items.size
        /**
         * The id is mediaId doubled, plus 1 for anything that is not an image. mediaId 7 gives 14
         * for an image and 15 for a video, so the two never share a page id.
         */
        override fun getItemId(position: Int) = items[position].mediaId.toLong() * 2 + if (items[position] is ImageItem) 0 else 1
        /**
         * Must compute ids exactly as getItemId does. FragmentStateAdapter relies on it to keep or
         * drop page fragments after the list changes.
         */
        override fun containsItem(itemId: Long) = items.any { it.mediaId.toLong() * 2 + (if (it is ImageItem) 0 else 1) == itemId }
        /**
         * Every page gets the same two callbacks, so taps, video events and drags from any page
         * land on this fragment's hooks.
         */
        override fun createFragment(position: Int): Fragment =
            DetailItemFragment.newInstance(items[position], pagerCallback, dismissListener)
    }

    companion object {
        private const val KEY_SAVED_ITEM = "key-detail-saved-item"
    }
}
