/*
 * Listens for Room table invalidations for one album path. On each change it either loads the
 * album item in a GlobalScope coroutine, if the gallery holds none yet, or refreshes the item the
 * gallery already holds.
 */
package com.fenvaro.photos.gallery

import android.content.Context
import androidx.room.InvalidationTracker
import app.gallery.data.dao.MediaDao
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AlbumItemObserver(
    private val gallery: CGallery,
    private val context: Context,
    private val path: String,
    private val mediaDao: MediaDao,
    tableNames: Array<out String>
) : InvalidationTracker.Observer(tableNames) {
    override fun onInvalidated(tables: MutableSet<String>) {
        // Nothing loaded yet: load it in a coroutine, otherwise refresh the loaded item
        if (gallery.albumItem == null) {
            GlobalScope.launch { context.reloadAlbumItem(this@AlbumItemObserver) }
        } else {
            gallery.refreshAlbumItem(gallery.albumItem, mediaDao)
        }
    }
}
