/*
 * Passes the current imageItems list to monthSync for processing.
 */
package com.fenvaro.photos.gallery.data.store

internal fun DataSourceSync.processImageMonth() {
    monthSync.processItems(imageItems)
}
