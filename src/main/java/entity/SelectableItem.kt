/*
 * Separate one-member contracts, so a row can offer a picked flag, a refresh, or both.
 */
package entity

/** A row that shows whether it is picked. */
interface SelectableItem {
    val selected: Boolean
}

/** A row that brings its facts up to date (off the main thread). */
interface RefreshableItem {
    fun refresh()
}
