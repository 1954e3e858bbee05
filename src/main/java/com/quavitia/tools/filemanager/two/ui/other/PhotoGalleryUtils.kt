/*
 * Wraps CGallery favorite calls and keeps an in-memory list of favorite items for id lookups.
 * refreshFavorites refills that list on the IO dispatcher, and isFavorite only reads it, so every
 * id reports false until a refresh has finished. Adding and removing hand the callback to a
 * completion listener and leave the list unchanged.
 */
package com.quavitia.tools.filemanager.two.ui.other

import android.content.Context
import android.net.Uri
import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PhotoGalleryUtils {
    /**
     * Guarded by locking on itself, because refreshes write from an IO thread while isFavorite may
     * read from another.
     */
    private val favoriteItems = ArrayList<MediaItem>()

    fun loadFavorites(context: Context): List<MediaItem> {
        // Reads only the LiveData's current value; when nothing has been set yet it is null and an
        // empty list is returned.
        val result = CGallery.getFavoriteLiveData(context).value
        return result ?: emptyList()
    }

    fun addFavorites(context: Context, uriList: List<Uri>, callback: (() -> Unit)? = null) {
        CGallery.addToFavorite(context, uriList, GalleryAddCompleteListener(callback))
    }

    fun isFavorite(id: Int): Boolean {
        synchronized(favoriteItems) {
            favoriteItems.forEach {
                if (it.getMediaId() == id) {
                    return true
                }
            }
        }
        return false
    }

    fun refreshFavorites(scope: CoroutineScope, context: Context, callback: (() -> Unit)? = null) {
        scope.launch(Dispatchers.IO) {
            // The cache is replaced after reloading, and the callback runs on the IO dispatcher
            // after it is refilled.
            val loaded = CGallery.getFavoriteMediaList(context)
            synchronized(favoriteItems) {
                favoriteItems.clear()
                favoriteItems.addAll(loaded)
                favoriteItems.forEach {
                    it.getDisplayName()
                }
            }
            callback?.invoke()
        }
    }

    fun removeFavorites(context: Context, uriList: List<Uri>, callback: (() -> Unit)? = null) {
        CGallery.cancelFavorite(context, uriList, GalleryRemoveCompleteListener(callback))
    }
}
