/*
 * Subclasses the grouped search result adapter with the same list and listener, replacing only
 * view holder creation so each group row inflates the more-time layout.
 */
package gallery.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import app.gallery.adapter.search.SearchResultGroupAdapter
import app.gallery.listener.ViewPositionListener
import app.media.query.MediaGroup
import com.fenvaro.photos.gallery.gallery3.R

class MoreTimeGroupAdapter(
    searchResult: MutableList<MediaGroup>,
    onItemClickListener: ViewPositionListener,
) : SearchResultGroupAdapter(searchResult, onItemClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultGroupAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cgallery_item_more_time, parent, false)
        return ViewHolder(view)
    }

}
