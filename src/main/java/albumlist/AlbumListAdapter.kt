package albumlist

import adapter.AlbumAdapter
import android.view.LayoutInflater
import listener.AlbumListener

/** The Albums page's grid. */
class AlbumListAdapter(inflater: LayoutInflater, listener: AlbumListener) : AlbumAdapter(inflater, listener)
