/*
 * Binds the time picker's fixed list of slots. Each row shows the slot's time and either its media
 * thumbnail or a default icon, and the listener decides the row's highlight. A tap reports a
 * deselect along with the held media, or the removal of an empty slot, then rebinds that row; the
 * listener changes the data. pendingPosition finds where the next pick goes.
 */
package selected

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import model.SelectItem

/**
 * The time slots of the time picker: each shows its time and the media put in it. The pending
 * slot, the first empty one, takes the next pick; a tap on a filled slot empties it.
 */
class SelectedAdapter(
    private val inflater: LayoutInflater,
    private val items: List<SelectItem>,
    private val listener: Listener
) : RecyclerView.Adapter<SelectedAdapter.Holder>() {

    interface Listener {
        fun isSelected(position: Int): Boolean
        fun onItemRemoved(position: Int)
        fun onItemDeselected(position: Int, mediaItem: MediaItem)
    }

    /**
     * This is the first slot without media, or the last slot when all are filled; e.g. [filled,
     * empty, empty] gives 1, three filled slots give 2, and an empty list gives -1.
     */
    val pendingPosition: Int
        get() = items.indexOfFirst { it.mediaItem == null }.let { if (it < 0) items.size - 1 else it }

    fun getItem(position: Int): SelectItem? = items.getOrNull(position)

    fun notifyChanged(position: Int) = notifyItemChanged(position)

    fun notifyInserted(position: Int) = notifyItemChanged(position)

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.selected_thumb)
        val time: TextView = view.findViewById(R.id.selected_time)

        init {
            view.setOnClickListener {
                // During a layout change the position can be NO_POSITION; getOrNull then yields
                // null and the tap is ignored.
                val position = bindingAdapterPosition
                val item = getItem(position) ?: return@setOnClickListener
                val media = item.mediaItem
                if (media != null) listener.onItemDeselected(position, media) else listener.onItemRemoved(position)
                notifyItemChanged(position)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.item_selected_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.time.text = item.dateTime
        holder.itemView.isSelected = listener.isSelected(position)
        val media = item.mediaItem
        // An empty slot sets the default image, so a recycled row drops its old thumbnail.
        if (media != null) Glide.with(holder.thumb).load(media.uri).centerCrop().into(holder.thumb)
        else holder.thumb.setImageResource(R.drawable.ic_photo_default)
    }
}
