/*
 * Runs a text search through GalleryRepository on the view's lifecycle scope and shows each
 * matching group as one row holding its title and media count. Tapping a row hands that group to
 * DataCenter's search result and adds SearchResultFragment on the back stack. This fragment's own
 * arguments are passed along to it.
 */
package com.fenvaro.photos.gallery.common.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.media.query.MediaGroup
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import kotlinx.coroutines.launch
import lib.media.gallery.core.common.ui.data.DataCenter

/**
 * The CGallery search: the media whose place, date or label matches the text, one row a group.
 * A row opens its media (SearchResultFragment).
 */
class SearchFragment : Fragment() {

    /**
     * Groups of the last search, kept index for index with the adapter's rows, so a clicked
     * position picks its group.
     */
    private val groups = mutableListOf<MediaGroup>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cgallery_search, container, false)
        val input = view.findViewById<EditText>(R.id.search_input)
        val list = view.findViewById<ListView>(R.id.search_results)
        val adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        view.findViewById<View>(R.id.search_go).setOnClickListener {
            val text = input.text.toString().trim()
            viewLifecycleOwner.lifecycleScope.launch {
                val found = GalleryRepository.getInstance(view.context).provideSearchData(text)
                groups.clear()
                groups.addAll(found)
                adapter.clear()
                // A group without a title shows the search text instead; e.g. text "beach" with 12
                // items gives "beach (12)".
                adapter.addAll(found.map { "${it.getTitle() ?: text} (${it.getMediaItems().size})" })
            }
        }
        // Positions are valid only after a search has filled groups, since both lists are replaced
        // together.
        list.setOnItemClickListener { _, _, position, _ ->
            DataCenter.searchResult().value = groups[position]
            parentFragmentManager.beginTransaction()
                .add(id, SearchResultFragment.newInstance(arguments))
                .addToBackStack(null)
                .commit()
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle? = null) = SearchFragment().apply { arguments = bundle }
    }
}
