/*
 * Caches favorite paths mapped to row ids in a concurrent map, which reload fills from
 * favorite_fm_2 on a background IO scope, so lookups read only the map. The map stays empty until
 * reload has run at least once. Callers change the map directly or through removeFavorites.
 * reload, clearCache and removeFavorites end in notifyFavoriteChanged, which runs the listeners on
 * the main thread.
 */
package com.quavitia.tools.filemanager.two.room

import android.os.Handler
import android.os.Looper
import app.convert.FavoriteInfo
import com.fenvaro.photos.gallery.CGallery
import com.quavitia.tools.filemanager.two.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The favorites as the lists ask for them: path to favorite_fm_2 row id, kept in step with the
 * table. Listeners hear of every change on the main thread.
 */
object FavoriteHelper {

    val instance: FavoriteHelper get() = this

    private val favorites = ConcurrentHashMap<String, Long>()

    private val listeners = CopyOnWriteArraySet<() -> Unit>()

    /**
     * SupervisorJob keeps one failed reload from cancelling the scope for the reloads after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun isFavorite(path: String): Boolean = favorites.containsKey(path)

    fun getFavoriteId(path: String): Long? = favorites[path]

    fun putFavorite(path: String, id: Long?) {
        // Null, zero and negative ids are ignored, which leaves any earlier entry for the path in
        // place.
        if (id != null && id > 0L) {
            favorites[path] = id
        }
    }

    fun removeFavoriteId(id: Long) {
        // Scans the values and removes every path mapped to that id.
        favorites.values.removeAll { it == id }
    }

    fun removeFavoritePath(path: String) {
        favorites.remove(path)
    }

    /** The number of favorites known. */
    fun currentFavorites(): Int = favorites.size

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun addChangeListener(listener: () -> Unit) = addListener(listener)

    fun removeChangeListener(listener: () -> Unit) = removeListener(listener)

    fun notifyFavoriteChanged() {
        // Posted even when called from the main thread, so listeners run on a later pass of the
        // loop and not inside the caller.
        mainHandler.post { listeners.forEach { it() } }
    }

    /** Reads the table again and tells the listeners. */
    fun reload(): Job = scope.launch {
        val rows = AppDatabase.instance.favoriteDao().getAllFavorites()
        favorites.clear()
        rows.forEach { favorites[it.data] = it.favoriteId }
        notifyFavoriteChanged()
    }

    fun refresh(): Job = reload()

    fun refreshFavorites(): Job = reload()

    fun flush(): Job = reload()

    fun clearCache() {
        favorites.clear()
        notifyFavoriteChanged()
    }

    /** Unfavorites the given rows; the gallery's media (no row of the table) in the gallery. */
    suspend fun removeFavorites(items: Collection<FavoriteInfo>) = withContext(Dispatchers.IO) {
        val dao = AppDatabase.instance.favoriteDao()
        // Items with id 0 from the media source have no row in the table; their URIs go to the
        // gallery in one call.
        val media = items.filter { it.favoriteId == 0L && it.fromType == FromType.Media }.map { it.uri }
        if (media.isNotEmpty()) CGallery.cancelFavorite(App.context, media, null)
        items.forEach {
            dao.removeFavorite(it.favoriteId)
            favorites.remove(it.data)
        }
        notifyFavoriteChanged()
    }
}
