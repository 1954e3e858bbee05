/*
 * Pairs a listener callback with an event class that carries the same cleanCache flag.
 */
package com.fenvaro.photos.gallery.data

/**
 * Told when the gallery's media changed; cleanCache asks listeners to drop what they keep.
 */
interface ChangeListener {
    fun onDataChanged(cleanCache: Boolean)
}

/** The EventBus event GalleryRepository.EventChangeListener posts. */
class MediaChangedEvent(val cleanCache: Boolean)
