/*
 * Shows a RecyclerView list of AlbumItem rows, binding each row's name, count, Glide-loaded cover,
 * check mark and pin marker. The rows live in the adapter's own list, which setData or submitList
 * replace in full. Every bind asks the AlbumListener whether select mode is on and which albums
 * are checked, so a change in selection shows only after the rows are bound again. Clicks and long
 * clicks become positions through bindingAdapterPosition and go back to the listener.
 */
package adapter

import com.fenvaro.photos.gallery.simple.ext.*
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.R
import listener.AlbumListener

/**
 * A list of albums, each with its cover, name and media count. The create-album tile (type 7)
 * reports onCreateAlbumClick rather than a plain click.
 */
open class AlbumAdapter(
    protected val inflater: LayoutInflater,
    protected val listener: AlbumListener,
    private val layoutId: Int = R.layout.item_album
) : RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {

    /**
     * setData copies the given rows into this list, so later changes to the caller's list do not
     * reach the grid until the next setData.
     */
    private val items = mutableListOf<AlbumItem>()

    val data: List<AlbumItem>
        get() = items

    /**
     * Null for any position outside the list, including -1 from a row that has no adapter
     * position.
     */
    fun getItem(position: Int): AlbumItem? = items.getOrNull(position)

    /**
     * A null list empties the grid, and notifyDataSetChanged binds every row again.
     */
    fun setData(list: List<AlbumItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun submitList(list: List<AlbumItem>?) = setData(list)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumHolder(inflater.inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = items[position]
        val context = holder.itemView.context
        holder.name.text = album.getDisplayName(context)
        // Special albums (recycle bin, private, new album) show no count.
        holder.count.text = if (album.albumType != 0) "" else album.count.toString()
        val cover = album.cover
        if (cover != null) {
            Glide.with(holder.cover).load(cover.uri).centerCrop().into(holder.cover)
        } else {
            // Recycled rows reuse their ImageView, so an album with no cover sets the default
            // image over whatever the row showed before.
            holder.cover.setImageResource(R.drawable.ic_album_default)
        }
        holder.check.visibility = if (listener.isInSelectMode() && album.isSelectable) View.VISIBLE else View.GONE
        holder.check.isSelected = listener.isAlbumSelected(album)
        holder.top.visibility = if (album.isTop()) View.VISIBLE else View.GONE
    }

    inner class AlbumHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.album_cover)
        val name: TextView = view.findViewById(R.id.album_name)
        val count: TextView = view.findViewById(R.id.album_count)
        val check: ImageView = view.findViewById(R.id.album_check)
        val top: View = view.findViewById(R.id.album_top)

        init {
            view.setOnClickListener { v ->
                val position = bindingAdapterPosition
                val album = getItem(position) ?: return@setOnClickListener
                // In select mode the create-album tile falls through to onItemClick like any other
                // album.
                if (album.albumType == AlbumItem.GALLERY3_CREATE_ALBUM_ID && !listener.isInSelectMode()) {
                    listener.onCreateAlbumClick()
                } else {
                    listener.onItemClick(v, position)
                }
            }
            view.setOnLongClickListener {
                // Returns true, so the long press counts as handled even when the row had no
                // position.
                bindingAdapterPosition.takeIf { it >= 0 }?.let { listener.onItemLongClick(it) }
                true
            }
        }
    }
}
