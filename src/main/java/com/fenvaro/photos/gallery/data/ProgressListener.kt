/*
 * Adapts ProgressCallback to the gallery's progress style: a reported size becomes onStart, and
 * onComplete does nothing unless an implementation overrides it.
 */
package com.fenvaro.photos.gallery.data

import gallery.data.ProgressCallback

/**
 * Progress of a task over several media: onStart with the count, onProgress after each item,
 * onComplete at the end. It is a ProgressCallback whose onSizeKnown is onStart.
 */
interface ProgressListener : ProgressCallback {
    fun onStart(total: Int)

    override fun onSizeKnown(size: Int) = onStart(size)

    override fun onComplete() {}
}
