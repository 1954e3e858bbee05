/*
 * Reuses AlbumAdapter for the picker. An OnItemClickListener is wrapped as an AlbumListener that
 * forwards clicks and long clicks. Select mode and selection are left to AlbumListener's defaults.
 */
package album

import adapter.AlbumAdapter
import android.view.LayoutInflater
import android.view.View
import listener.AlbumListener
import listener.OnItemClickListener

typealias BaseAlbumAdapter = AlbumAdapter

/** The album list of the picker's drop-down card. */
class SelectAlbumAdapter(inflater: LayoutInflater, clickListener: OnItemClickListener) :
    AlbumAdapter(inflater, object : AlbumListener {
        override fun onItemClick(view: View, position: Int) = clickListener.onItemClick(view, position)
        override fun onItemLongClick(position: Int) = clickListener.onItemLongClick(position)
    })
