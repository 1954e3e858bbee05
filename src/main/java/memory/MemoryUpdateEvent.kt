package memory

/**
 * Posted when the media data changed and lists built from it must be loaded again; cleanCache
 * tells that cached lists were dropped too.
 */
class MemoryUpdateEvent(val cleanCache: Boolean = false)
