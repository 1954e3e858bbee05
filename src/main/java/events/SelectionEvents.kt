/*
 * Four aliases over EventHub's photo pair: the click and select getters return the very same
 * LiveData objects.
 */
package events

import event.EventHub

/** A search or place grid's list for the detail screen (see EventHub). */
object SelectionEvents {
    val clickListEvent get() = EventHub.photoDetailList
    val clickPositionEvent get() = EventHub.photoDetailIndex
    val selectListEvent get() = EventHub.photoDetailList
    val selectPositionEvent get() = EventHub.photoDetailIndex
}
