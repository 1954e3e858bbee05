/*
 * Shows each picked item's uri as a center-cropped Glide thumbnail and reports taps to the
 * OnItemClickListener with the row's view and position; the listener decides what giving the item
 * back means.
 */
package selected

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import listener.OnItemClickListener

/** The strip of picked media under the picker; a tap gives the item back. */
class SelectedMediaAdapter(
    private val inflater: LayoutInflater,
    private val items: List<MediaItem>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<SelectedMediaAdapter.Holder>() {

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.selected_thumb)

        init {
            // The position is read at tap time, so it follows moves, and it may be NO_POSITION
            // while the row is being removed.
            view.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.item_selected_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.thumb).load(items[position].uri).centerCrop().into(holder.thumb)
    }
}
