/*
 * Runs the gallery text search and lists its results. A search action trims the typed text and
 * asks GalleryViewModel for two things: the grouped results and one combined all-results set. The
 * grouped LiveData refills the groups list and the string adapter, putting an "all" row at index 0
 * ahead of the groups. The combined set is forwarded to GalleryDataSource for the all-results
 * page. Tapping a group row first records that group in the view model, and then the matching page
 * is added on top of this one with a back stack entry.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import items.SearchResult2

/** The media of the last "all results" search, shown by SearchResultItemFragment. */
object GalleryDataSource {
    /**
     * Shared for the whole process; the last value set stays available to any observer that
     * attaches later.
     */
    val dataChangeNotifier = MutableLiveData<List<MediaItem>>()
}

val SearchResult2.mediaItems: List<MediaItem> get() = mList
/**
 * Falls back in order through title, address, month, year and label; when all are null the row
 * shows the typed text instead.
 */
val SearchResult2.title: String? get() = mTitle ?: mAddress ?: mMonth ?: mYear ?: mLabel
/**
 * Counts by walking the whole list on each read; imageCount plus videoCount always equals
 * mList.size.
 */
val SearchResult2.imageCount: Int get() = mList.count { !it.isVideo }
val SearchResult2.videoCount: Int get() = mList.count { it.isVideo }

/**
 * The gallery search: the text is matched against places, dates and labels; one row a group, the
 * first row all matching media. A row opens its media (SearchResultDetailFragment, SearchResultItemFragment).
 */
class SearchFragment : Fragment() {

    private val galleryViewModel by activityViewModels<GalleryViewModel>()
    /**
     * Mirrors the adapter rows shifted by one: row 0 is the "all" row and row n is groups[n - 1].
     */
    private val groups = mutableListOf<SearchResult2>()
    private lateinit var input: EditText
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cgallery_search, container, false)
        input = view.findViewById(R.id.search_input)
        val list = view.findViewById<ListView>(R.id.search_results)
        adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        view.findViewById<View>(R.id.search_go).setOnClickListener { search() }
        // Returns true only for IME_ACTION_SEARCH, which consumes that action; every other editor
        // action falls through to the default handling.
        input.setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search() }
        }
        list.setOnItemClickListener { _, _, position, _ -> open(position) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        galleryViewModel.getSearchResultData().observe(viewLifecycleOwner) { found ->
            groups.clear()
            found?.let { groups.addAll(it) }
            adapter.clear()
            // The "all" row is added only when there is at least one group, which keeps the
            // position - 1 mapping valid; with no results the list is empty.
            if (groups.isNotEmpty()) adapter.add(getString(R.string.cgallery_all))
            // The count prefers mCount when it is positive and otherwise uses the list size, so
            // mCount 0 with 7 items shows "(7)".
            adapter.addAll(groups.map { "${it.title ?: input.text} (${it.mCount.takeIf { c -> c > 0 } ?: it.mList.size})" })
        }
        galleryViewModel.getSearchResultAllData().observe(viewLifecycleOwner) { all ->
            all?.let { GalleryDataSource.dataChangeNotifier.value = it.mediaItems }
        }
    }

    private fun search() {
        val text = input.text.toString().trim()
        // Blank or whitespace-only text sends no request.
        if (text.isEmpty()) return
        galleryViewModel.search(text)
        galleryViewModel.getSearchResultAllItem(text)
    }

    private fun open(position: Int) {
        val fragment = if (position == 0) {
            SearchResultItemFragment.newInstance(arguments)
        } else {
            // Must run before the detail fragment is created so that it finds this group in the
            // view model.
            galleryViewModel.getClickSearchResultItem(groups[position - 1])
            SearchResultDetailFragment.newInstance(arguments)
        }
        // The page is added over this fragment in the same container rather than replacing it, so
        // going back returns to the list with its rows intact.
        parentFragmentManager.beginTransaction()
            .add(id, fragment, fragment.javaClass.simpleName)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle? = null) = SearchFragment().apply { arguments = bundle }
    }
}

/** The search group picked last, with its media. */
val GalleryViewModel.clickSearchResultData get() = getClickSearchResultData()
