/*
 * Groups recently added files by folder for the main screen's recent list. A group's time is its
 * newest item's dateModified, or 0 when the group is empty. A MediaResult carries one optional
 * group as the subject of a tap.
 */
package app.constants

import app.convert.MediaItem2

/** Files added lately to one folder: a group of the main screen's recent list. */
class MediaItems(
    val folderName: String,
    val folderPath: String,
    val items: MutableList<MediaItem2> = mutableListOf()
) {
    fun list(): List<MediaItem2> = items

    /** When the newest file of the group was added. */
    val time: Long get() = items.maxOfOrNull { it.dateModified } ?: 0L
}

/** What a tap on the main screen's list is about: the recent group it was on, if any. */
open class MediaResult(private val group: MediaItems? = null) {
    fun data(): MediaItems? = group
}
