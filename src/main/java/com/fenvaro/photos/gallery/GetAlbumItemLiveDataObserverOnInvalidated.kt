/*
 * Recomputes the keyword's album item, stores it on the gallery, then posts it to that gallery's
 * LiveData.
 */
package com.fenvaro.photos.gallery

import android.content.Context

internal fun getAlbumItemLiveDataOnInvalidated(
    gallery: CGallery,
    context: Context,
    keyword: String
) {
    gallery.albumItem = CGallery.refreshAlbumItem(context, keyword)
    gallery.albumItemLiveData.postValue(gallery.albumItem)
}
