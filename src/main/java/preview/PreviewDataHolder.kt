/*
 * Reads EventHub's current detail list and index on every access; nothing is stored here.
 */
package preview

import event.EventHub

/** An album grid's list for the detail screen (see EventHub). */
object PreviewDataHolder {
    val previewItems get() = EventHub.photoDetailList
    val previewPosition get() = EventHub.photoDetailIndex
    val selectModeItems get() = EventHub.photoDetailList
    val selectModePosition get() = EventHub.photoDetailIndex
}
