/*
 * Subclasses the search result adapter over a mutable list of media groups and a position
 * listener, overriding only view holder creation so each row uses a different layout.
 */
package gallery.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import app.gallery.adapter.search.SearchResultAdapter
import app.gallery.listener.ViewPositionListener
import app.media.query.MediaGroup
import com.fenvaro.photos.gallery.gallery3.R

class MoreTimeAdapter(
    searchResult: MutableList<MediaGroup>,
    onItemClickListener: ViewPositionListener,
) : SearchResultAdapter(searchResult, onItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cgallery_item_more_time, parent, false)
        return ViewHolder(view)
    }

}
