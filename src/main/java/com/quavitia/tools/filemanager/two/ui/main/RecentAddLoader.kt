/*
 * Pages through the MediaStore Files table by date added, newest first. Results accumulate in
 * shared object state, and everything loaded so far is regrouped on each call. load resets the
 * state and fetches the first page; loadMore fetches the next one. An AtomicBoolean allows only
 * one query at a time. The mutable state is guarded by synchronizing on the object, while the
 * query itself runs outside the lock.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import app.constants.MediaItems
import app.convert.MediaItem2
import com.quavitia.tools.filemanager.two.room.PROJECTION_COLUMNS
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The main screen's recent list: the files added lately (MediaStore, newest first), a page at a
 * time, grouped by the folder they were added to while they follow each other.
 */
object RecentAddLoader {
    /**
     * Rows per query; a page shorter than this marks the end of the results.
     */
    const val PAGE_SIZE = 60

    private val loading = AtomicBoolean(false)

    /**
     * Written by cancel on any thread and read under the lock after the query. Volatile makes the
     * write visible to that read.
     */
    @Volatile
    private var cancelled = false

    private val loaded = mutableListOf<MediaItem2>()

    /**
     * The row offset of the next page within the sorted results; it advances only when a page is
     * kept.
     */
    private var offset = 0

    private var hasMore = true

    fun isLoading(): Boolean = loading.get()

    /** Drops a load under way; its result is not kept. */
    fun cancel() {
        cancelled = true
    }

    /** The first page, from the start again. */
    fun load(context: Context): List<MediaItems> {
        synchronized(this) {
            loaded.clear()
            offset = 0
            hasMore = true
        }
        return loadMore(context)
    }

    /** The next page added to those loaded: all groups so far. */
    fun loadMore(context: Context): List<MediaItems> {
        // While another load runs, the caller gets the groups loaded so far instead of waiting or
        // querying twice.
        if (!loading.compareAndSet(false, true)) return group(synchronized(this) { loaded.toList() })
        // Reset at the start of each load, so cancel only drops a load that is already under way.
        cancelled = false
        try {
            // -1 means the end was reached; then no query runs and only the current groups are
            // returned.
            val start = synchronized(this) { if (hasMore) offset else -1 }
            if (start >= 0) {
                val page = queryPage(context, start)
                synchronized(this) {
                    // A page is kept only if it wasn't cancelled and no load reset the offset
                    // meanwhile. For example, if load clears the offset to 0 during a query from
                    // 60, that page is thrown away.
                    if (!cancelled && offset == start) {
                        offset += PAGE_SIZE
                        // Counts cursor rows, not converted items, so rows that fail to convert
                        // don't end paging early. For example, 60 rows with 2 unconverted give 58
                        // items and hasMore stays true.
                        hasMore = page.second == PAGE_SIZE
                        loaded.addAll(page.first)
                    }
                }
            }
            return group(synchronized(this) { loaded.toList() })
        } finally {
            // Released even if the query or the grouping throws, so later loads aren't blocked.
            loading.set(false)
        }
    }

    private fun queryPage(context: Context, start: Int): Pair<List<MediaItem2>, Int> {
        val uri = MediaStore.Files.getContentUri("external")
        val args = Bundle().apply {
            // Keeps rows that have a media type other than none or a MIME type.
            putString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.Files.FileColumns.MEDIA_TYPE} != 0 OR ${MediaStore.Files.FileColumns.MIME_TYPE} IS NOT NULL")
            putString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "${MediaStore.Files.FileColumns.DATE_ADDED} DESC")
            putInt(android.content.ContentResolver.QUERY_ARG_LIMIT, PAGE_SIZE)
            putInt(android.content.ContentResolver.QUERY_ARG_OFFSET, start)
        }
        val items = mutableListOf<MediaItem2>()
        var rows = 0
        try {
            context.contentResolver.query(uri, PROJECTION_COLUMNS, args, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    rows++
                    cursor.convertToMediaData(uri)?.let { items.add(it) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return items to rows
    }

    /**
     * Only consecutive files from the same folder are merged, so a folder can appear more than
     * once. For example, a/1, a/2, b/3, a/4 gives the groups a(2), b(1), a(1).
     */
    private fun group(items: List<MediaItem2>): List<MediaItems> {
        val groups = mutableListOf<MediaItems>()
        for (item in items) {
            val folder = File(item.data).parent ?: ""
            val last = groups.lastOrNull()
            if (last != null && last.folderPath == folder) {
                last.items.add(item)
            } else {
                groups.add(MediaItems(File(folder).name, folder, mutableListOf(item)))
            }
        }
        return groups
    }
}
