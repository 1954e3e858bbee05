/*
 * Passes the current imageItems list to daySync for processing.
 */
package com.fenvaro.photos.gallery.data.store

internal fun DataSourceSync.processImageDay() {
    daySync.processItems(imageItems)
}
