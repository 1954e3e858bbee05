/*
 * Plain event classes plus typealiases and getter aliases, so older and newer names reach the same
 * class and the same field. Each event holds values fixed at construction, and totalCount is the
 * only getter that derives anything.
 */
package event

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** A grid entered or left select mode. */
class SelectModeEvent(val isSelectMode: Boolean) {
    val isSelected: Boolean
        get() = isSelectMode
}

/**
 * The same class under another name, so the two are interchangeable.
 */
typealias SelectModeChangeEvent = SelectModeEvent

/** How many items (or albums) are selected, and whether that is all of them. */
class SelectSizeChangeEvent(val count: Int, val isAllSelected: Boolean) {
    val selectSize: Int
        get() = count
    val selectedCount: Int
        get() = count
    val isSelectedAll: Boolean
        get() = isAllSelected
    /**
     * This is a total only when everything is selected: count 5 with isAllSelected gives 5;
     * otherwise it is -1, whatever count is.
     */
    val totalCount: Int
        get() = if (isAllSelected) count else -1
}

typealias AlbumSelectionEvent = SelectSizeChangeEvent

/** Swiping between the home pages is allowed or not. */
class ViewPagerEnabledEvent(val enabled: Boolean) {
    val enable: Boolean
        get() = enabled
}

/** The detail screen came back showing mediaItem; fromFragment names the grid that opened it. */
class ResultEvent(val mediaItem: MediaItem, val fromFragment: String? = null)

/**
 * These aliases and ResultEvent are one class, so a value built under any of the three names has
 * the same type.
 */
typealias SharedResultEvent = ResultEvent
typealias SharedElementReenterEvent = ResultEvent

/** The detail screen paused, restarted or closed. */
class DetailPauseEvent(val what: Int)
class DetailRestartEvent(val what: Int)
/**
 * The pause and restart events carry only an Int; this one also carries the opener's name and the
 * paused flag.
 */
class DetailDestroyEvent(val fromFragment: String?, val paused: Boolean)

typealias ActivityPauseEvent = DetailPauseEvent
typealias ActivityRestartEvent = DetailRestartEvent

/** A picked item was added (action 0) or removed in a picker. */
class SelectedChangedEvent(val action: Int, val mediaItem: MediaItem) {
    val type: Int
        get() = action
}

/** A picker's time slot gave up the item with this id. */
class ItemDeselectedEvent(val id: Long)

/** Asks a picker to go back to its recent-items album. */
class SmbManager
