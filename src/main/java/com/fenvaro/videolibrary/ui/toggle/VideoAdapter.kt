/*
 * Shows a page's videos in a list or grid layout, plus an ad slot (type 2) for rows that
 * VideoListUtils.isAd marks. Each bind reads selectMode to show boxes and hide the more button,
 * the tracker to check boxes and shade rows, lastPlayId to colour the last-played title, and
 * searchKey to highlight the match. Row and more taps go to OnVideoClickListener with the current
 * adapter position. The setters for layout, mode, last play and search all rebind every row.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.video.databinding.VideoGridItemBinding
import app.video.databinding.VideoListItemBinding
import com.bumptech.glide.Glide
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.utils.VideoListUtils
import com.fenvaro.videostore.po.Video
import util.TimeUtils

/**
 * The videos of a page as a list (view type 0) or a grid (1), with the ad slot (2). Select modes:
 * "no_select_mode", "select_mode" (items selected), "un_select_mode" (selection emptied, boxes shown).
 */
class VideoAdapter(private val context: Context) : ListAdapter<Video, RecyclerView.ViewHolder>(DIFF) {

    interface OnVideoClickListener {
        fun onItemClick(video: Video, position: Int)

        fun onMoreClick(view: View, video: Video, position: Int)
    }

    /** 0 list, 1 grid; a grid until the page's chosen type comes, as the page first lays out a grid. */
    var viewType = 1
        private set
    /**
     * Only "no_select_mode" hides the boxes; any other string shows them, so "un_select_mode"
     * shows empty boxes.
     */
    var selectMode = "no_select_mode"
        private set
    private var lastPlayId = -1L
    private var searchKey = ""
    /**
     * Keys are whole Video objects; VideoKeyProvider finds their rows by id.
     */
    private var tracker: SelectionTracker<Video>? = null
    private var listener: OnVideoClickListener? = null

    fun setViewType(viewType: Int) {
        this.viewType = viewType
        notifyDataSetChanged()
    }

    fun setSelectMode(mode: String) {
        selectMode = mode
        notifyDataSetChanged()
    }

    fun setLastPlayId(id: Long) {
        lastPlayId = id
        notifyDataSetChanged()
    }

    fun setSearchKey(key: String) {
        searchKey = key
        notifyDataSetChanged()
    }

    fun setSelectionTracker(tracker: SelectionTracker<Video>) {
        this.tracker = tracker
    }

    fun setOnVideoClickListener(listener: OnVideoClickListener) {
        this.listener = listener
    }

    /**
     * Ad rows are type 2 in both layouts.
     */
    override fun getItemViewType(position: Int) = if (VideoListUtils.isAd(getItem(position))) 2 else viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            2 -> AdHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            1 -> VideoHolder(VideoGridItemBinding.inflate(inflater, parent, false).let {
                Views(it.root, it.coverImage, it.titleText, it.durationText, it.sizeText, it.moreButton, it.selectBox, it.shadowLayout)
            })
            else -> VideoHolder(VideoListItemBinding.inflate(inflater, parent, false).let {
                Views(it.root, it.coverImage, it.titleText, it.durationText, it.sizeText, it.moreButton, it.selectBox, it.shadowLayout)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = getItem(position)
        if (holder is AdHolder) {
            (context as? Activity)?.let { VideoConfigManager.getProvider()?.getVideoConfig()?.loadAds(it, holder.container) }
            return
        }
        val views = (holder as VideoHolder).views
        Glide.with(context).load(video.path.ifEmpty { video.uriString }).placeholder(R.drawable.video_drawable_placeholder_cover)
            .into(views.cover)
        views.title.text = highlight(video.title)
        // The video whose id equals lastPlayId gets the accent colour; the others get the normal
        // text colour.
        views.title.setTextColor(ContextCompat.getColor(context, if (video.id == lastPlayId) R.color.video_color_accent_night else R.color.video_text_color))
        // The time format is chosen from the duration itself before the duration is formatted.
        views.duration.text = TimeUtils.formatTime(video.duration, TimeUtils.getTimeFormat(video.duration))
        views.size.text = Formatter.formatFileSize(context, video.size)
        // Unlike in FolderAdapter, box visibility follows selectMode, not the tracker.
        val selecting = selectMode != "no_select_mode"
        val selected = tracker?.isSelected(video) == true
        views.select.visibility = if (selecting) View.VISIBLE else View.GONE
        views.select.isChecked = selected
        views.shadow.visibility = if (selected) View.VISIBLE else View.GONE
        views.more.visibility = if (selecting) View.GONE else View.VISIBLE
        // Toggles against the selection state read at bind time.
        views.select.setOnClickListener { tracker?.setItemsSelected(listOf(video), !selected) }
        // Row taps always go to the listener, even while selecting. The position is read at click
        // time, so it follows any moves since binding.
        views.root.setOnClickListener { listener?.onItemClick(video, holder.bindingAdapterPosition) }
        views.more.setOnClickListener { listener?.onMoreClick(it, video, holder.bindingAdapterPosition) }
    }

    /** The title with the search text in the accent colour. */
    private fun highlight(title: String): CharSequence {
        // Only the first match is coloured, ignoring case; for example, "My Trip" with key "trip"
        // gives start 3 and colours characters 3 to 7.
        val start = if (searchKey.isEmpty()) -1 else title.indexOf(searchKey, ignoreCase = true)
        // An empty key or no match returns the plain title.
        if (start < 0) return title
        return SpannableString(title).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.video_color_accent_night)),
                start, start + searchKey.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    class Views(
        val root: View, val cover: android.widget.ImageView, val title: android.widget.TextView,
        val duration: android.widget.TextView, val size: android.widget.TextView, val more: View,
        val select: android.widget.CheckBox, val shadow: View
    )

    class VideoHolder(val views: Views) : RecyclerView.ViewHolder(views.root)

    class AdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    class VideoKeyProvider(private val adapter: VideoAdapter) : ItemKeyProvider<Video>(SCOPE_MAPPED) {
        /**
         * Returns null past the end of the list.
         */
        override fun getKey(position: Int): Video? = adapter.currentList.getOrNull(position)

        /**
         * Matches by id, so an edited copy of a video still finds its row.
         */
        override fun getPosition(key: Video) = adapter.currentList.indexOfFirst { it.id == key.id }
    }

    class VideoDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Video>() {
        override fun getItemDetails(e: MotionEvent): ItemDetails<Video>? {
            val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
            // Ad rows have no details, so touches on them start no selection.
            val holder = recyclerView.getChildViewHolder(view) as? VideoHolder ?: return null
            val position = holder.bindingAdapterPosition
            // The video is re-read from currentList at that position; a stale position yields
            // null.
            val video = (recyclerView.adapter as VideoAdapter).currentList.getOrNull(position) ?: return null
            return object : ItemDetails<Video>() {
                override fun getPosition() = position
                override fun getSelectionKey() = video
            }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Video>() {
            // Rows are the same video when their ids match; their contents are compared with
            // equals.
            override fun areItemsTheSame(oldItem: Video, newItem: Video) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Video, newItem: Video) = oldItem == newItem
        }
    }
}
