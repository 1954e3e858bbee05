package com.quavitia.tools.filemanager.two.ui.media

import android.content.Context
import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteInfo
import com.quavitia.tools.filemanager.two.room.FromType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The favorites screen's data: the rows of the favorites table (files, folders, apps) and the
 * images and videos favorited in the gallery ([CGallery]), which the table does not hold.
 */
object FavoriteLoader {

    suspend fun loadFavorites(scope: CoroutineScope, context: Context): List<FavoriteInfo> =
        withContext(scope.coroutineContext + Dispatchers.IO) {
            val rows = AppDatabase.instance.favoriteDao().getAllFavorites()
            val paths = rows.mapTo(HashSet()) { it.data }
            rows + CGallery.getFavoriteMediaList(context).filter { it.getPath() !in paths }.map { favoriteOf(it) }
        }

    private fun favoriteOf(item: MediaItem) = FavoriteInfo(
        fromType = FromType.Media,
        mediaId = item.getMediaId().toLong(),
        size = item.getSize(),
        data = item.getPath().orEmpty(),
        title = item.getTitle().orEmpty(),
        mimeType = item.getMimeType().orEmpty(),
        displayName = item.getDisplayName() ?: File(item.getPath().orEmpty()).name,
        dateModified = item.getDateModified(),
        uri = item.getUri()
    )
}
