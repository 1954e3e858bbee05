package memory

import com.fenvaro.photos.gallery.data.MediaChangedEvent

/**
 * Posted when the media data changed and lists built from it must be loaded again; cleanCache
 * tells that cached lists were dropped too. The repository posts it after each change.
 */
typealias MemoryUpdateEvent = MediaChangedEvent

/** A change notice from the screens themselves, keeping the caches. */
fun MemoryUpdateEvent(): MemoryUpdateEvent = MediaChangedEvent(false)
