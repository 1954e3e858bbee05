/*
 * Drives a RecyclerView grid of TimeLineChildItem rows: MediaItem entries become thumbnail cells
 * and every other entry becomes a header row. The adapter keeps its own list. setData replaces it
 * and binds every row again. updateItems diffs it against the new rows with the given item
 * callback and animates only the changes. Each bind asks the Listener for select mode and
 * selection. The companion's countsText builds the counts line of the header rows.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import items.TimeHeaderItem

/**
 * Grid of a media list: a thumbnail for each MediaItem, a full-width date row for any other
 * cell (the timeline's header adds its image and video counts). Clicks, long clicks and the selection marks go through the Listener.
 */
open class BaseMediaAdapter(
    protected val inflater: LayoutInflater,
    private val diffCallback: DiffUtil.ItemCallback<TimeLineChildItem>,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
        fun isSelectMode(): Boolean
        fun isSelected(item: MediaItem): Boolean
    }

    private val items = mutableListOf<TimeLineChildItem>()

    val data: List<TimeLineChildItem>
        get() = items

    fun getItems(): List<TimeLineChildItem> = items

    /**
     * Null for a position outside the list. getItemAt makes the same call, and getItems returns
     * the same live list as data.
     */
    fun getItem(position: Int): TimeLineChildItem? = items.getOrNull(position)

    fun getItemAt(position: Int): TimeLineChildItem? = getItem(position)

    /**
     * Unlike updateItems, this binds every row again with no change animation.
     */
    fun setData(list: List<TimeLineChildItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Replaces the list and tells the grid only what changed. */
    fun updateItems(list: List<TimeLineChildItem>) {
        // calculateDiff runs on the calling thread. It compares a snapshot of the rows now shown
        // with list, using diffCallback's identity and content checks.
        val old = items.toList()
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = list.size
            override fun areItemsTheSame(o: Int, n: Int) = diffCallback.areItemsTheSame(old[o], list[n])
            override fun areContentsTheSame(o: Int, n: Int) = diffCallback.areContentsTheSame(old[o], list[n])
        })
        // The rows are replaced before dispatchUpdatesTo, so the binds its notifications trigger
        // read the new list.
        items.clear()
        items.addAll(list)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Any entry that is not a MediaItem is a header. A position outside the list also counts as a
     * header, since getOrNull gives null there.
     */
    fun isHeader(position: Int) = items.getOrNull(position) !is MediaItem

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (isHeader(position)) TYPE_HEADER else TYPE_MEDIA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_media_header, parent, false))
        } else {
            MediaHolder(inflater.inflate(R.layout.item_media_grid, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is MediaHolder && item is MediaItem) {
            holder.bind(item)
        } else if (holder is HeaderHolder) {
            // A timeline header shows its date, then its counts on a new line. listOfNotNull drops
            // a missing date and leaves only the counts. Other headers show their date text, or
            // nothing.
            holder.date.text = if (item is TimeHeaderItem) {
                listOfNotNull(item.dateText, countsText(holder.date.context, item.imageCount, item.videoCount)).joinToString("\n")
            } else item.dateText ?: ""
        }
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.header_date)
    }

    inner class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.media_thumb)
        val check: ImageView = view.findViewById(R.id.media_check)
        val duration: TextView = view.findViewById(R.id.media_duration)

        init {
            // A tap on a cell with no adapter position (-1) is dropped.
            view.setOnClickListener { v -> bindingAdapterPosition.takeIf { it >= 0 }?.let { listener.onItemClick(v, it) } }
            view.setOnLongClickListener { v ->
                bindingAdapterPosition.takeIf { it >= 0 }?.let { listener.onItemLongClick(v, it) }
                // The long press is consumed even when it was dropped.
                true
            }
        }

        fun bind(item: MediaItem) {
            // Using the media id as the transition name gives each cell its own name for a
            // shared-element transition.
            thumb.transitionName = item.mediaId.toString()
            Glide.with(thumb).load(item.uri).centerCrop().into(thumb)
            check.visibility = if (listener.isSelectMode()) View.VISIBLE else View.GONE
            check.isSelected = listener.isSelected(item)
            if (item is VideoItem) {
                // The duration is in milliseconds and shows as minutes:seconds, with no cap on
                // minutes: 125000 gives 2:05 and 3725000 gives 62:05.
                val seconds = item.duration / 1000
                duration.text = String.format("%d:%02d", seconds / 60, seconds % 60)
                duration.visibility = View.VISIBLE
            } else {
                // Hidden for non-videos, so a recycled cell does not keep a video's duration.
                duration.visibility = View.GONE
            }
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_MEDIA = 1

        /** The image and video counts of an album's subtitle and of the timeline's header. */
        @JvmStatic
        fun countsText(context: Context, imageCount: Int, videoCount: Int): String =
            // Images only or videos only use their own string. Any other case, including zero of both,
            // uses the combined string.
            if (imageCount != 0 && videoCount == 0) {
                // For example, 3 images and no videos formats the images string with 3, while 0
                // and 0 gives the combined string with two zeros.
                context.getString(R.string.cgallery_album_tips_images, imageCount)
            } else if (imageCount == 0 && videoCount != 0) {
                context.getString(R.string.cgallery_album_tips_videos, videoCount)
            } else {
                context.getString(R.string.cgallery_album_tips_all, imageCount, videoCount)
            }
    }
}
