/*
 * Writes a recent-files row for an opened item on a background IO scope, choosing the row's source
 * kind from the item's own type.
 */
package com.quavitia.tools.filemanager.two.room

import app.convert.FavoriteInfo
import app.convert.MediaItem2
import app.convert.RecentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Records opened files in recent_fm_2, off the main thread. */
object RecentHelper {

    /**
     * SupervisorJob keeps one failed insert from cancelling the scope, so later calls still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** An item opened again only gets a new time; a new one gets a row. */
    fun addRecent(item: MediaItem2): Job = scope.launch {
        // Favorite and recent rows keep the source kind they already carry; any other item counts
        // as Media.
        val fromType = when (item) {
            is FavoriteInfo -> item.fromType
            is RecentItem -> item.fromType
            else -> FromType.Media
        }
        AppDatabase.instance.recentDao().insertMedia(item, fromType)
    }

    fun add(item: MediaItem2): Job = addRecent(item)
}
