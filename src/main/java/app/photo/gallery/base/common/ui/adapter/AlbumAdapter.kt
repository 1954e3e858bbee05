/*
 * Binds a fixed album list to a RecyclerView grid. Each row shows the album's localized name, its
 * count, and its cover loaded by Glide, or a default icon when it has none. Taps go to the
 * ViewPositionListener.
 */
package app.photo.gallery.base.common.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.ViewPositionListener
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.R

/** The album grid of the CGallery picker over the given list; a tap reports the album's position. */
class AlbumAdapter(
    private val albums: List<AlbumItem>,
    private val listener: ViewPositionListener,
    private val mode: Int
) : RecyclerView.Adapter<AlbumAdapter.Holder>() {

    /**
     * Looks the three views up once per holder, so binding only sets their content.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.album_cover)
        val name: TextView = view.findViewById(R.id.album_name)
        val count: TextView = view.findViewById(R.id.album_count)
    }

    override fun getItemCount() = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val album = albums[position]
        holder.name.text = album.getLocalizedName(holder.itemView.context)
        holder.count.text = album.count.toString()
        val cover = album.mCover
        // Both branches set the image, so a recycled holder never keeps the cover of the album it
        // showed before.
        if (cover != null) Glide.with(holder.cover).load(cover.uri).centerCrop().into(holder.cover)
        else holder.cover.setImageResource(R.drawable.ic_album_default)
        // Reads bindingAdapterPosition at tap time, not the bound position, so a row that has
        // moved reports where it is now. It can be RecyclerView.NO_POSITION (-1) while the row is
        // being removed.
        holder.itemView.setOnClickListener { listener.onViewPosition(it, holder.bindingAdapterPosition) }
    }
}
