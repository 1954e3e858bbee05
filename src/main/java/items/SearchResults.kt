/*
 * Two more names for SearchResult; all three denote one class.
 */
package items

import com.fenvaro.photos.gallery.data.bean.SearchResult

/** A search hit group (place, date or label) with its media, as the search screens name it. */
typealias SearchResult2 = SearchResult
typealias SearchResultAlbum = SearchResult
