/*
 * Shows one row per folder, built from Video objects keyed by folderPath. A sentinel row whose
 * folderPath is AD_PATH becomes view type 2 and gets an ad container; other rows use the list or
 * grid layout chosen by setViewType. Selection is driven by an external SelectionTracker of folder
 * paths: FolderKeyProvider and FolderDetailsLookup map rows to keys, and every bind reads the
 * tracker to set the check box, the shadow and the more button. Taps and the more button go to the
 * OnFolderClickListener.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.video.databinding.FolderGridItemBinding
import app.video.databinding.FolderListItemBinding
import com.bumptech.glide.Glide
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videostore.po.Video

/** The folders (one row each, its newest video and its count) as a list (0) or grid (1), with the ad slot (2). */
class FolderAdapter(private val context: Context) : ListAdapter<Video, RecyclerView.ViewHolder>(DIFF) {

    interface OnFolderClickListener {
        fun onFolderClick(folder: Video)

        fun onMoreClick(folder: Video)
    }

    /**
     * 0 is list and 1 is grid; the value is set only through setViewType, so a change always
     * rebinds.
     */
    var viewType = 0
        private set
    private var tracker: SelectionTracker<String>? = null
    private var listener: OnFolderClickListener? = null

    /**
     * notifyDataSetChanged is needed because every non-ad row changes its view type and must get a
     * new holder.
     */
    fun setViewType(viewType: Int) {
        this.viewType = viewType
        notifyDataSetChanged()
    }

    fun setSelectionTracker(tracker: SelectionTracker<String>) {
        this.tracker = tracker
    }

    fun setOnFolderClickListener(listener: OnFolderClickListener) {
        this.listener = listener
    }

    /** The span kind of a position: its view type. */
    fun spanTypeAt(position: Int) = getItemViewType(position)

    /**
     * The ad row is type 2 whatever layout is chosen.
     */
    override fun getItemViewType(position: Int) = if (getItem(position).folderPath == AD_PATH) 2 else viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // A bare full-width container; the video config's loadAds adds its content on bind.
            2 -> AdHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            1 -> FolderHolder(FolderGridItemBinding.inflate(inflater, parent, false).let {
                Views(it.root, it.coverImage, it.titleText, it.numberText, it.moreButton, it.selectBox, it.shadowLayout)
            })
            else -> FolderHolder(FolderListItemBinding.inflate(inflater, parent, false).let {
                Views(it.root, it.coverImage, it.titleText, it.numberText, it.moreButton, it.selectBox, it.shadowLayout)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folder = getItem(position)
        if (holder is AdHolder) {
            (context as? Activity)?.let { VideoConfigManager.getProvider()?.getVideoConfig()?.loadAds(it, holder.container) }
            return
        }
        val views = (holder as FolderHolder).views
        // The file path is used when it is set; otherwise the content URI is used.
        Glide.with(context).load(folder.path.ifEmpty { folder.uriString }).placeholder(R.drawable.video_drawable_placeholder_cover)
            .into(views.cover)
        views.title.text = folder.folderName
        views.count.text = context.resources.getQuantityString(R.plurals.count_video, folder.count, folder.count)
        // Any selection puts every row into selecting mode, which shows its box and hides the more
        // button.
        val selecting = tracker?.hasSelection() == true
        val selected = tracker?.isSelected(folder.folderPath) == true
        views.select.visibility = if (selecting) View.VISIBLE else View.GONE
        views.select.isChecked = selected
        views.shadow.visibility = if (selected) View.VISIBLE else View.GONE
        views.more.visibility = if (selecting) View.GONE else View.VISIBLE
        views.select.setOnClickListener { tracker?.setItemsSelected(listOf(folder.folderPath), !selected) }
        views.root.setOnClickListener {
            // While selecting, a tap toggles the row the same way as its box; otherwise it opens
            // the folder.
            if (selecting) tracker?.setItemsSelected(listOf(folder.folderPath), !selected) else listener?.onFolderClick(folder)
        }
        views.more.setOnClickListener { listener?.onMoreClick(folder) }
    }

    class Views(
        val root: View, val cover: android.widget.ImageView, val title: android.widget.TextView,
        val count: android.widget.TextView, val more: View, val select: android.widget.CheckBox, val shadow: View
    )

    class FolderHolder(val views: Views) : RecyclerView.ViewHolder(views.root)

    class AdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    class FolderKeyProvider(private val adapter: FolderAdapter) : ItemKeyProvider<String>(SCOPE_MAPPED) {
        /**
         * Keys are folder paths; SCOPE_MAPPED lets the tracker map keys to any position, not just
         * visible ones. Positions out of range give null.
         */
        override fun getKey(position: Int): String? = adapter.currentList.getOrNull(position)?.folderPath

        /**
         * Returns -1 for a path that is no longer in the list.
         */
        override fun getPosition(key: String) = adapter.currentList.indexOfFirst { it.folderPath == key }
    }

    class FolderDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {
        override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
            val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
            // Ad rows use AdHolder, so a touch on them yields no details and starts no selection.
            val holder = recyclerView.getChildViewHolder(view) as? FolderHolder ?: return null
            val position = holder.bindingAdapterPosition
            // The path is read back from currentList, so a stale holder position gives null.
            val path = (recyclerView.adapter as FolderAdapter).currentList.getOrNull(position)?.folderPath ?: return null
            return object : ItemDetails<String>() {
                override fun getPosition() = position
                override fun getSelectionKey() = path
            }
        }
    }

    companion object {
        /** The ad slot's key, which the selection refuses (FolderSelectionPredicate). */
        const val AD_PATH = "video_ad_folder_path"

        /** Folders start with the ad slot when there are any. */
        fun toAdapterList(folders: List<Video>) = if (folders.isEmpty()) folders else listOf(Video(folderPath = AD_PATH)) + folders

        private val DIFF = object : DiffUtil.ItemCallback<Video>() {
            // Two rows are the same folder when their paths match.
            override fun areItemsTheSame(oldItem: Video, newItem: Video) = oldItem.folderPath == newItem.folderPath

            // Contents also count as changed when the count differs.
            override fun areContentsTheSame(oldItem: Video, newItem: Video) = oldItem == newItem && oldItem.count == newItem.count
        }
    }
}
