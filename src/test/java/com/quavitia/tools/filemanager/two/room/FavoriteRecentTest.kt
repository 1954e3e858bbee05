/*
 * Uses the app's Room database through AppDatabase.instance to check favorites and recent files.
 * Favorites are added and removed with the DAO, and FavoriteHelper's in-memory answers must
 * follow, including after the cache is cleared and reloaded from the table. Adding the same opened
 * file twice must leave a single recent row marked FromType.Media. The database is shared with
 * other tests in the same JVM, so assertions look only at the rows these tests create.
 */
package com.quavitia.tools.filemanager.two.room

import android.net.Uri
import app.convert.MediaItem2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program's own database: favorites kept with their cache, files opened kept as recent. */
@RunWith(RobolectricTestRunner::class)
class FavoriteRecentTest {

    /**
     * Derives the fields from the path: for "/sdcard/Download/song.mp3" with id 1 this gives 10,
     * "song", "song.mp3" and a content URI ending in /1, with fixed folder and time values.
     */
    private fun file(id: Long, path: String, mime: String) = MediaItem2(
        id, 10L * id, path, path.substringAfterLast('/').substringBefore('.'), mime, 0,
        path.substringAfterLast('/'), 1700000000L, "Download", "Download/", Uri.parse("content://media/external/file/$id")
    )

    @Test
    fun favoritesAddedAndOneRemoved() = runBlocking(Dispatchers.IO) {
        val dao = AppDatabase.instance.favoriteDao()
        val song = file(1, "/sdcard/Download/song.mp3", "audio/mpeg")
        val clip = file(2, "/sdcard/Download/clip.mp4", "video/mp4")
        // Adding through the DAO is expected to update FavoriteHelper's cache as well, which the
        // next line checks.
        dao.addMedia(song)
        dao.addMedia(clip)
        assertTrue(FavoriteHelper.isFavorite(song.data) && FavoriteHelper.isFavorite(clip.data))
        assertEquals(setOf("audio/mpeg", "video/mp4"), dao.getAllFavorites().map { it.mimeType }.toSet())

        // Removing one item leaves only the other in the table and in the cache.
        dao.deleteMediaList(listOf(song))
        assertEquals(listOf(clip.data), dao.getAllFavorites().map { it.data })
        assertFalse(FavoriteHelper.isFavorite(song.data))

        // The cache read back from the table agrees.
        FavoriteHelper.clearCache()
        // reload returns a job; joining it waits until the cache is filled again from the table.
        FavoriteHelper.reload().join()
        assertTrue(FavoriteHelper.isFavorite(clip.data))
        assertFalse(FavoriteHelper.isFavorite(song.data))
    }

    @Test
    fun openedFileShowsInRecentOnce() = runBlocking {
        val doc = file(3, "/sdcard/Download/notes.txt", "text/plain")
        // Each join waits for the write, so the second add sees the first row.
        RecentHelper.addRecent(doc).join()
        RecentHelper.addRecent(doc).join()
        // Other tests in this JVM share the database: only this file's rows count.
        val rows = AppDatabase.instance.recentDao().flowRecentAfter(0L).first().filter { it.data == doc.data }
        assertEquals(1, rows.size)
        assertEquals(FromType.Media, rows[0].fromType)
    }
}
