/*
 * Checks VideoStoreViewModel directly, with no screen, against TestMediaProvider holding the same
 * two files as the library tests. Its LiveData are observed forever, which needs no lifecycle
 * owner. The test then fires the scan, the full query, the folder grouping and the search, and
 * uses awaitValue to wait for each result from the IO threads.
 */
package com.fenvaro.videostore

import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.viewmodel.VideoStoreViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * One test covers the view model's scan, listing, folders and search over holiday and concert.
 */
@RunWith(RobolectricTestRunner::class)
class VideoStoreTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set in setup, since it depends on the test's Application.
     */
    private lateinit var folder: File

    @Before
    fun insertVideos() {
        resetVideoStores()
        Robolectric.setupContentProvider(TestMediaProvider::class.java, "media")
        folder = File(app.getExternalFilesDir(null), "Movies").apply { mkdirs() }
        listOf("holiday.mp4", "concert.mp4").forEachIndexed { i, name ->
            val file = File(folder, name).apply { writeBytes(ByteArray(100 + i) { it.toByte() }) }
            app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Video.Media.DATA, file.path); put(MediaStore.Video.Media.DISPLAY_NAME, name)
                put(MediaStore.Video.Media.SIZE, file.length()); put(MediaStore.Video.Media.DATE_MODIFIED, 1000L + i)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            })
        }
    }

    @Test
    fun scanListsVideosFoldersAndSearch() {
        val model = VideoStoreViewModel(app)
        var all: List<Video>? = null
        var folders: List<Video>? = null
        var found: List<Video>? = null
        // Each observer only keeps the latest value, and the asserts below read it.
        model.allVideos.observeForever { all = it }
        model.folders.observeForever { folders = it }
        model.searchResult.observeForever { found = it }
        model.scanVideos()
        // Both videos are sorted by date_modified; concert (1001) is expected before holiday
        // (1000).
        model.queryAllVideos(Pair("date_modified", false), false)
        model.setSortPairs(requerySize = false)
        model.searchVideos("conc", Pair("date_modified", false), false)

        // Waits for both rows, because a partial list could arrive first.
        assertEquals(listOf("concert.mp4", "holiday.mp4"), awaitValue { all?.takeIf { it.size == 2 } }.map { it.displayName })
        // Both files are in the one folder, Movies, so its count is 2.
        assertEquals(listOf("Movies" to 2), awaitValue { folders?.takeIf { it.isNotEmpty() } }.map { it.folderName to it.count })
        assertEquals(listOf("concert.mp4"), awaitValue { found?.takeIf { it.isNotEmpty() } }.map { it.displayName })
    }
}
