/*
 * Passes the current imageItems list to yearSync for processing.
 */
package com.fenvaro.photos.gallery.data.store

internal fun DataSourceSync.processImageYear() {
    yearSync.processItems(imageItems)
}
