/*
 * Drives the gallery repository's data jobs under Robolectric against FakeMediaStore, with real
 * files in the app's cache directory. Each test adds MediaStore rows, runs syncData and reads the
 * result back through the repository or its media DAO; the change-driven test instead lets settle
 * deliver MediaStore's notification and wait for the sync it starts. setUp must register the
 * provider before the repository is made, because making it begins a first sync, and tearDown
 * nulls the static instance fields of three singletons so the next test builds fresh ones over its
 * own provider. Most tests run their body on Dispatchers.IO through io.
 */
package com.fenvaro.photos.gallery.data

import android.app.Application
import android.location.Address
import android.net.Uri
import android.os.Looper
import app.data.sync.DataSourceManager
import androidx.lifecycle.MutableLiveData
import app.media.util.AlbumPaths
import com.fenvaro.photos.gallery.FavoriteItemsObserver
import com.fenvaro.photos.gallery.loadFavorites
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedLooper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Locale

/**
 * The gallery's data jobs through the CGallery repository, over a MediaStore with real files.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleryDataTest {
    /**
     * Robolectric builds a new Application for each test, so the singletons cleared in tearDown
     * would otherwise keep the previous one.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var dir: File
    private lateinit var repository: GalleryRepository
    /**
     * A day in milliseconds; now is read once per test, so the dates given to add and the dates
     * asserted are exactly the same numbers.
     */
    private val day = 86_400_000L
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        // Registering under "media" routes MediaStore's external content uris to FakeMediaStore,
        // with a new empty database for each test.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // The directory is only created by FakeMediaStore.add's mkdirs, on the first file added.
        dir = File(app.cacheDir, "DCIM/Camera")
        AlbumPaths.configure(app, null)
        repository = GalleryRepository.getInstance(app)
        // Waits for the first sync the new repository starts, so it cannot run later and overlap
        // the test's own syncs.
        settle()
    }

    @After
    fun tearDown() {
        // Both GalleryRepository classes and DataSourceManager hold their singleton in a static
        // field named instance; setting it to null makes the next getInstance or get build a new
        // one, and getDeclaredField throws if a type lacks the field.
        for (type in listOf(GalleryRepository::class.java, DataSourceManager::class.java, com.fenvaro.photos.gallery.data.GalleryRepository::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Blocks the test thread until the block ends on the IO pool and returns its value, so a test
     * written as "= io { ... }" runs to the end before JUnit moves on.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Throws at once if the repository's database gives no DAO.
     */
    private fun dao() = repository.appMediaDatabase.getMediaDao()!!

    /**
     * Robolectric runs in paused looper mode here, so the main looper's shadow is a
     * ShadowPausedLooper; in another mode the cast would throw.
     */
    private val mainLooper get() = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper

    /**
     * Lets the pending work end: MediaStore's change callbacks on the main looper, then the syncs and
     * tasks they start on the data source's scope (the first sync, begun when the repository is made, too).
     */
    private fun settle() {
        // getOrCreate returns the manager the repository already made, so its data source is the
        // one whose scope runs the syncs; the cast fails if that source is not a DataSourceSync.
        val source = DataSourceManager.getOrCreate(app, app.contentResolver, dao()).dataSource as DataSourceSync
        // One pass can start the next: idling delivers change callbacks that launch sync jobs, and
        // those jobs may post back to the main looper, so the loop repeats until a join leaves
        // nothing pending there.
        do {
            mainLooper.idle()
            // Only the scope's current children are joined, so a job launched after this list is
            // read waits for the next pass.
            runBlocking { source.scope.coroutineContext.job.children.forEach { it.join() } }
        } while (!mainLooper.isIdle)
    }

    @Test
    fun syncBringsImagesAndVideoWithSizesAndDates() = io {
        FakeMediaStore.add(app, dir, "a.jpg", 1200, now - day)
        FakeMediaStore.add(app, dir, "b.jpg", 3400, now)
        FakeMediaStore.add(app, dir, "c.mp4", 5600, now - 2 * day, video = true)
        repository.syncData()

        val images = dao().getVisibleImages().sortedBy { it.displayName }
        assertEquals(listOf(1200L, 3400L), images.map { it.size })
        assertEquals(listOf(now - day, now), images.map { it.dateTaken })
        val videos = dao().getVisibleVideos()
        assertEquals(5600L, videos.single().size)
        assertEquals(3000L, videos.single().duration)
        // getMediaItems lists newest first: b taken now, a a day ago, c two days ago.
        assertEquals(listOf("b.jpg", "a.jpg", "c.mp4"), repository.getMediaItems().map { it.displayName })

        // A file gone from MediaStore leaves the database at the next sync.
        app.contentResolver.delete(videos.single().uri, null, null)
        // The delete already notified MediaStore's change, but the explicit sync makes the removal
        // certain before the DAO is read.
        repository.syncData()
        assertTrue(dao().getVisibleVideos().isEmpty())
    }

    @Test
    fun mediaStoreChangeStartsSync() {
        // The first sync runs with an empty store, so the only way new.jpg reaches the database is
        // the change notification from insert.
        io { repository.syncData() }
        FakeMediaStore.add(app, dir, "new.jpg", 100, now)
        // settle delivers that notification on the main looper and joins the sync it starts, with
        // no explicit syncData.
        settle()
        assertEquals(listOf("new.jpg"), io { dao().getVisibleImages() }.map { it.displayName })
    }

    @Test
    fun favoriteAndUnfavorite() = io {
        FakeMediaStore.add(app, dir, "a.jpg", 100, now)
        FakeMediaStore.add(app, dir, "v.mp4", 100, now, video = true)
        repository.syncData()
        val items = repository.getMediaItems()

        // The sync after favoriting checks that a MediaStore sync keeps the favorite flags instead
        // of overwriting them.
        repository.add2Favorite(items, true, null)
        repository.syncData()
        assertEquals(items.map { it.id }.toSet(), repository.getFavoriteMedia().map { it.id }.toSet())
        assertTrue(repository.getFavoriteMedia().all { it.isFavorite })

        // Unfavoriting only the image leaves the video, and the next read shows it without a sync.
        repository.add2Favorite(items.filterIsInstance<ImageItem>(), false, null)
        assertEquals(listOf("v.mp4"), repository.getFavoriteMedia().map { it.displayName })
    }

    @Test
    fun favoritesObservedAsLiveData() {
        FakeMediaStore.add(app, dir, "a.jpg", 100, now)
        io { repository.syncData() }
        settle()
        // As CGallery.getFavoriteLiveData joins them: a first load, then a reload on each change of the tables.
        val liveData = MutableLiveData<List<MediaItem>>()
        // Nothing is favorite yet, so the first load posts an empty list.
        io { repository.loadFavorites(liveData) }
        // The list is posted to the main thread, so the value is only set once the looper runs.
        mainLooper.idle()
        assertTrue(liveData.value!!.isEmpty())
        val tracker = repository.appMediaDatabase.invalidationTracker
        // The observer watches the ImageItem and VideoItem tables of the repository's database.
        tracker.addObserver(FavoriteItemsObserver(repository, liveData, arrayOf("ImageItem", "VideoItem")))
        io {
            repository.add2Favorite(repository.getMediaItems(), true, null)
            // Makes the invalidation tracker check for table changes now, on this thread, so the
            // observer is told of the favorite change before the wait below.
            tracker.refreshVersionsSync()
        }
        // The observer reloads in the background and posts the list to the main thread: wait for that post.
        while (liveData.value.isNullOrEmpty()) {
            // poll(0) lets the looper take a message posted from the background thread, and idle
            // then runs it; the loop has no time limit.
            mainLooper.poll(0)
            mainLooper.idle()
        }
        assertEquals(listOf("a.jpg"), liveData.value!!.map { it.displayName })
    }

    @Test
    fun trashAndRestore() = io {
        FakeMediaStore.add(app, dir, "a.jpg", 100, now)
        FakeMediaStore.add(app, dir, "b.jpg", 200, now - day)
        repository.syncData()
        val item = repository.getMediaItems().first { it.displayName == "a.jpg" }
        // The path is kept before trashing because the item's file moves to the recycle bin.
        val path = item.path

        repository.moveMediaToTrash(listOf(item), null)
        repository.syncData()
        // Trashing moves the file, with no copy left: the original path is gone and the recycle
        // bin path exists.
        assertFalse(File(path).exists())
        val trashed = repository.getTrashedMedia().single()
        assertTrue(File(trashed.recycleBinPath).exists())
        assertEquals(listOf("b.jpg"), repository.getMediaItems().map { it.displayName })

        repository.recoverMediaFromTrash(listOf(trashed), null)
        repository.syncData()
        assertTrue(File(path).exists())
        assertTrue(repository.getTrashedMedia().isEmpty())
        // After recovery a.jpg is back at its old path and sorts first again as the newer of the
        // two.
        assertEquals(listOf("a.jpg", "b.jpg"), repository.getMediaItems().map { it.displayName })

        // Trashing and then deleting forever with no sync between still removes the bin entry and
        // the file.
        repository.moveMediaToTrash(repository.getMediaItems().filter { it.displayName == "b.jpg" }, null)
        repository.deleteMediaForever(repository.getTrashedMedia(), null)
        assertTrue(repository.getTrashedMedia().isEmpty())
        assertFalse(File(dir, "b.jpg").exists())
    }

    @Test
    fun privateAlbumMoveInAndRestore() = io {
        FakeMediaStore.add(app, dir, "a.jpg", 100, now)
        repository.syncData()
        // move2PrivateAlbum returns the items it moved, one here.
        val moved = repository.move2PrivateAlbum(repository.getMediaItems(), null)
        repository.syncData()
        assertTrue(repository.getMediaItems().isEmpty())
        val hidden = repository.providePrivateData(0).single()
        assertTrue(File(hidden.privatePath).exists())
        assertEquals(1, moved.size)

        // The restored item is listed at once, without a sync after the restore.
        repository.restoreFromPrivateAlbum(repository.providePrivateData(0).toMutableList(), null)
        assertEquals(listOf("a.jpg"), repository.getMediaItems().map { it.displayName })
        assertTrue(repository.providePrivateData(0).isEmpty())
    }

    @Test
    fun moveToAlbumByPath() = io {
        val uri: Uri = FakeMediaStore.add(app, dir, "a.jpg", 100, now)
        repository.syncData()
        val target = File(app.cacheDir, "Pictures/Trips")
        // The move is given by MediaStore uri and a target directory path; the file keeps its
        // name.
        repository.move2AlbumByPath(listOf(uri), target.absolutePath, null)
        repository.syncData()
        val item = repository.getMediaItems().single()
        assertEquals(File(target, "a.jpg").absolutePath, item.path)
        assertEquals("Trips", item.bucketName)
        assertFalse(File(dir, "a.jpg").exists())
        // The moved file forms a one-item album named after the target directory.
        assertEquals(listOf("Trips" to 1), repository.provideAlbumData(3, 0).map { it.name to it.count })
    }

    @Test
    fun timelineGroupsTwoDaysApartInTwoGroups() = io {
        FakeMediaStore.add(app, dir, "a.jpg", 100, now)
        FakeMediaStore.add(app, dir, "b.jpg", 100, now - 2 * day)
        repository.syncData()
        val timeline = repository.provideTimeLineData()
        assertEquals(4, timeline.size)
        assertTrue(timeline[0] is TimeLineGroupItem && timeline[2] is TimeLineGroupItem)
        assertEquals("a.jpg", (timeline[1] as MediaItem).displayName)
        assertEquals("b.jpg", (timeline[3] as MediaItem).displayName)
        // A group header carries the same day value as the item under it.
        assertEquals(timeline[1].mDay, timeline[0].mDay)
    }

    @Test
    @Config(shadows = [ShadowPlaceGeocoder::class])
    fun placeGroupFromGeotaggedItems() = io {
        // a.jpg and b.mp4 are taken at this point, so the shadow geocoder finds this address for
        // them.
        ShadowPlaceGeocoder.places.add(Address(Locale.UK).apply {
            setAddressLine(0, "Soho, London")
            locality = "London"
            countryName = "United Kingdom"
            latitude = 51.51
            longitude = -0.13
        })
        FakeMediaStore.add(app, dir, "a.jpg", 100, now, latitude = 51.51, longitude = -0.13)
        FakeMediaStore.add(app, dir, "b.mp4", 100, now - day, video = true, latitude = 51.51, longitude = -0.13)
        // c.jpg keeps the default coordinates 0.0, 0.0, which no registered place lies within 0.01
        // of, so it joins no place group.
        FakeMediaStore.add(app, dir, "c.jpg", 100, now)
        repository.syncData()
        val group = repository.provideLocalityData().single()
        assertEquals("Soho, London", group.getTitle())
        // The group is titled with the address's first line and lists its items newest first, the
        // video included.
        assertEquals(listOf("a.jpg", "b.mp4"), group.items.map { it.displayName })
        assertEquals("London", group.items[1].mCity)
        assertTrue(group.items[1] is VideoItem)
    }

    @Test
    fun newerScreensRepositoryRenamesAndGroupsByYear() = io {
        FakeMediaStore.add(app, dir, "a.jpg", 100, now)
        FakeMediaStore.add(app, dir, "old.jpg", 100, now - 400 * day)
        // Builds the other repository class alongside the one made in setUp, and syncs through it.
        val newer = com.fenvaro.photos.gallery.data.GalleryRepository.get(app)
        newer.syncData()
        // old.jpg is 400 days back, which is more than a year, so the two images fall in two
        // different year groups.
        assertEquals(2, newer.provideTimeYearData().size)

        // The !! fails the test if renameItem returns null.
        val renamed = newer.renameItem(newer.getMediaItems().first { it.displayName == "a.jpg" }, "a.jpg", "b.jpg")!!
        assertTrue(File(dir, "b.jpg").exists())
        assertFalse(File(dir, "a.jpg").exists())
        // The repository from setUp sees the rename without syncing, with b.jpg first as the
        // newest image, and with the same row id.
        assertEquals(listOf("b.jpg", "old.jpg"), repository.getMediaItems().map { it.displayName })
        assertEquals(renamed.id, repository.getMediaItems()[0].id)
    }
}
