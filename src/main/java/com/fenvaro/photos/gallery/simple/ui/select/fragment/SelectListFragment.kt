/*
 * Builds its own four-column RecyclerView whose listener always reports select mode and marks the
 * items found in picked. Data comes from the activity-scoped SelectViewModel. onViewCreated
 * observes getSelectChildren, filtering 4K videos out unless they are allowed, and then calls
 * loadMedia with the album, type and camera flag read from the arguments. The host changes picks
 * through deselectItem, moveSelectedItem and onSingleItemSelected, while taps post
 * SelectedChangedEvent on the default EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import adapter.BaseMediaAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import event.SelectedChangedEvent
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * The media grid of the simple picker for one album and type (1 all, 2 images, 4 videos). A tap
 * picks or gives back an item, at most maxSelectCount, and is posted as SelectedChangedEvent
 * (0 picked, 1 given back); 4K videos show only when allowed.
 */
open class SelectListFragment : Fragment() {

    /**
     * Scoped to the activity by activityViewModels, so the instance outlives this fragment's view.
     */
    protected val selectViewModel: SelectViewModel by activityViewModels()
    /**
     * A list keeps pick order, which moveSelectedItem can reorder.
     */
    protected val picked = mutableListOf<MediaItem>()
    protected lateinit var adapter: BaseMediaAdapter
    private var maxSelectCount = 9
    private var containVideo4K = true
    private var filterOutGif = false

    private val diff = object : DiffUtil.ItemCallback<TimeLineChildItem>() {
        // Items match only when they are equal, so an entry that changes its equality is treated
        // as a new item rather than a changed one.
        override fun areItemsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: TimeLineChildItem, newItem: TimeLineChildItem) = oldItem == newItem
    }

    private val listener = object : BaseMediaAdapter.Listener {
        override fun onItemClick(view: View, position: Int) {
            val item = adapter.getItem(position) as? MediaItem ?: return
            if (picked.remove(item)) {
                EventBus.getDefault().post(SelectedChangedEvent(1, item))
            } else if (picked.size < maxSelectCount || maxSelectCount == 1) {
                if (maxSelectCount == 1) picked.clear()
                picked.add(item)
                EventBus.getDefault().post(SelectedChangedEvent(0, item))
            }
            // Redraws the whole grid rather than one cell, which also covers the cell of a pick
            // cleared in the single-pick case.
            adapter.notifyDataSetChanged()
        }

        // A long press acts exactly like a tap.
        override fun onItemLongClick(view: View, position: Int) = onItemClick(view, position)
        override fun isSelectMode() = true
        override fun isSelected(item: MediaItem) = picked.contains(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            maxSelectCount = it.getInt(ARG_MAX, 9)
            containVideo4K = it.getBoolean(ARG_4K, true)
            // With no arguments the defaults stand: a limit of 9, 4K videos shown and GIFs kept.
            filterOutGif = it.getBoolean(ARG_FILTER_GIF)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        adapter = BaseMediaAdapter(inflater, diff, listener)
        list.layoutManager = GridLayoutManager(inflater.context, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (adapter.isHeader(position)) 4 else 1
            }
        }
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each list the view model posts replaces the adapter's data. picked is not cleared, so
        // marks stay on items that are still listed.
        selectViewModel.getSelectChildren().observe(viewLifecycleOwner) { page ->
            adapter.setData(page.items.filter { containVideo4K || !isVideo4K(it) })
        }
        val args = arguments
        loadMedia(
            args?.let { BundleCompat.getParcelable(it, ARG_ALBUM, AlbumItem::class.java) },
            args?.getInt(ARG_TYPE, 1) ?: 1,
            args?.getBoolean(ARG_CAMERA) ?: false
        )
    }

    /**
     * A video counts as 4K when width times height reaches 3840 × 2160 = 8,294,400 pixels, so a
     * 4096 × 2160 video also counts. The product is taken as a Long so it does not overflow Int.
     */
    private fun isVideo4K(item: TimeLineChildItem) = item is VideoItem && item.width.toLong() * item.height >= 3840L * 2160

    /** Loads the album (all media without one) for the type; the camera entry is not offered here. */
    open fun loadMedia(album: AlbumItem?, mediaType: Int, containCamera: Boolean) {
        // Thumbnails are requested with no spacing, and GIFs are hidden when filterOutGif was set.
        // The results arrive through the getSelectChildren observer.
        selectViewModel.getSelectAlbumChildrenList(album, mediaType, thumbnailSpacing = 0, isHideGif = filterOutGif)
    }

    fun deselectItem(mediaItem: MediaItem) {
        picked.remove(mediaItem)
        adapter.notifyDataSetChanged()
    }

    fun moveSelectedItem(from: Int, to: Int) {
        // Both indices must lie within the current picks, or nothing moves. The call swaps rather
        // than shifts, so moving 0 to 2 in [a, b, c] gives [c, b, a].
        if (from in picked.indices && to in picked.indices) Collections.swap(picked, from, to)
    }

    /** A single pick handed on without closing the picker: the next pick starts fresh. */
    fun onSingleItemSelected(mediaItem: MediaItem) = deselectItem(mediaItem)

    companion object {
        const val ARG_MAX = "select_max"
        const val ARG_4K = "select_4k"
        const val ARG_ALBUM = "select_album"
        const val ARG_TYPE = "select_type"
        const val ARG_CAMERA = "select_camera"
        const val ARG_SAMPLE = "select_sample"
        const val ARG_FILTER_GIF = "select_filter_gif"

        @JvmStatic
        fun newInstance(
            bundle: Bundle?, maxSelectCount: Int, containVideo4K: Boolean, album: AlbumItem?, mediaType: Int,
            containCameraBtn: Boolean, containSample: Boolean, filterOutGif: Boolean
        ) = SelectListFragment().apply {
            // Copies the caller's bundle, or starts empty, and writes the picker keys over it, so
            // these values win over any same keys the caller passed.
            arguments = Bundle(bundle ?: Bundle()).apply {
                putInt(ARG_MAX, maxSelectCount)
                putBoolean(ARG_4K, containVideo4K)
                putParcelable(ARG_ALBUM, album)
                putInt(ARG_TYPE, mediaType)
                putBoolean(ARG_CAMERA, containCameraBtn)
                putBoolean(ARG_SAMPLE, containSample)
                putBoolean(ARG_FILTER_GIF, filterOutGif)
            }
        }
    }
}
