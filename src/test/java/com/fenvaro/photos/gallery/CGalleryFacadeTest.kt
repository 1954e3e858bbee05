package com.fenvaro.photos.gallery

import android.Manifest
import androidx.room.InvalidationTracker
import app.data.sync.DataSourceManager
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.DataSourceSync
import com.fenvaro.photos.gallery.data.FakeMediaStore
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.media.FavoriteLoader
import com.quavitia.tools.filemanager.two.ui.other.PhotoGalleryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * The file manager's media favorites (PhotoGalleryUtils) through the CGallery facade that App
 * starts: favorite an image, see it as a favorite, unfavorite it.
 */
@RunWith(RobolectricTestRunner::class)
class CGalleryFacadeTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // App.onCreate has set up CGallery (its repository follows MediaStore from now on).
        val started = DataSourceManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
        assertTrue(started is DataSourceManager)
        // It may be an earlier test's (the singletons outlive a test): start again on this test's state, as App does.
        val earlier = (started as DataSourceManager).dataSource as DataSourceSync
        earlier.release()
        // Its first sync may still run, and would write its rows over this test's in the same database file: wait for it.
        earlier.syncEnabled = false
        runBlocking { earlier.scope.coroutineContext.job.children.forEach { it.join() } }
        resetGallery()
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        FakeMediaStore.add(app, File(app.cacheDir, "DCIM/Camera"), "a.jpg", 100, System.currentTimeMillis())
        CGallery.init(app)
    }

    @After
    fun resetGallery() {
        for (type in listOf(GalleryRepository::class.java, DataSourceManager::class.java, com.fenvaro.photos.gallery.data.GalleryRepository::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    private fun favoriteNow(id: Int): Boolean {
        runBlocking(Dispatchers.IO) { PhotoGalleryUtils.refreshFavorites(this, app) }
        return PhotoGalleryUtils.isFavorite(id)
    }

    /** Runs a favorites call and waits for its completion callback. */
    private fun complete(call: (callback: () -> Unit) -> Unit) {
        val done = CountDownLatch(1)
        call { done.countDown() }
        done.await()
    }

    @Test
    fun mediaFavoritesGoThroughTheGallery() {
        val repository = GalleryRepository.getInstance(app)
        runBlocking(Dispatchers.IO) { repository.syncData() }
        val image = repository.getMediaItems().single()

        complete { PhotoGalleryUtils.addFavorites(app, listOf(image.uri), it) }
        assertTrue(favoriteNow(image.getMediaId()))
        assertEquals(listOf("a.jpg"), runBlocking(Dispatchers.IO) { CGallery.getFavoriteMediaList(app) }.map { it.displayName })

        complete { PhotoGalleryUtils.removeFavorites(app, listOf(image.uri), it) }
        assertFalse(favoriteNow(image.getMediaId()))

        // The favorites screen shows a gallery favorite under its own uri, and its unfavorite takes it out.
        complete { PhotoGalleryUtils.addFavorites(app, listOf(image.uri), it) }
        val shown = runBlocking { FavoriteLoader.loadFavorites(this, app) }.single { it.data == image.path }
        assertEquals(image.uri, shown.uri)
        runBlocking { FavoriteHelper.removeFavorites(listOf(shown)) }
        repeat(100) { if (favoriteNow(image.getMediaId())) Thread.sleep(50) }
        assertFalse(favoriteNow(image.getMediaId()))

        // Each opening of the favorites screen asks for the LiveData: one table observer serves them all.
        val tracker = repository.appMediaDatabase.invalidationTracker
        fun observers() = InvalidationTracker::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
            .get(tracker).let { it.javaClass.getMethod("size").invoke(it) as Int }
        val before = observers()
        repeat(3) { CGallery.getFavoriteLiveData(app) }
        assertEquals(before + 1, observers())
    }

    @Test
    fun trashedMediaIsRestoredThroughTheGallery() {
        val repository = GalleryRepository.getInstance(app)
        val trashed = runBlocking(Dispatchers.IO) {
            repository.syncData(); repository.moveMediaToTrash(repository.getMediaItems(), null); CGallery.getAllTrashedItems(app)
        }
        val done = CountDownLatch(1)
        assertTrue(CGallery.restoreFromTrash(app, trashed, object : gallery.data.ProgressCallback {
            override fun onSizeKnown(size: Int) {}
            override fun onProgress(progress: Int) {}
            override fun onComplete() = done.countDown()
        }))
        assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS))
        assertTrue(runBlocking(Dispatchers.IO) { CGallery.getAllTrashedItems(app) }.isEmpty())
    }
}
