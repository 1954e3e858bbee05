/*
 * Drives the gallery's screens under Robolectric over the MediaStore provider and three real image
 * files, two in a Camera folder and one in Trips. setUp clears the process-wide view-model factory
 * and the gallery's singletons, registers the provider and grants storage permissions, and only
 * then adds the files. Tests launch activities through launch, which keeps each controller for
 * tearDown, and wait on the main looper with waitFor, because the gallery loads on background
 * threads. The system consent screens are not run: each test accepts the provider's recorded
 * request through approve and hands the result to the fragment that asked for it. Rows are reached
 * by measuring and laying out RecyclerViews by hand before tapping them.
 */
package com.fenvaro.photos.gallery.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.data.sync.DataSourceManager
import app.media.util.AlbumPaths
import app.prefs.secure.AppPreferences
import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.photos.gallery.album.LibAlbumChildrenFragment
import com.fenvaro.photos.gallery.album.LibFileManagerHomeAlbumFragment
import com.fenvaro.photos.gallery.album.LibRecyclerBinFragment
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.ui.picker.CGalleryPickerActivity
import com.fenvaro.photos.gallery.common.ui.picker.CGallerySelectActivity
import com.fenvaro.photos.gallery.common.ui.picker.CGallerySelectListFragment
import com.fenvaro.photos.gallery.data.FakeMediaStore
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibFileManagerDetailFragment
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.photos.LibFileManagerHomePhotosFragment
import com.fenvaro.photos.gallery.simple.ext.albumType
import com.fenvaro.photos.gallery.simple.ext.getDisplayName
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.fenvaro.photos.gallery.ui.libhome.LibHomeActivity
import com.fenvaro.pinview.fragment.SetPinFragment
import event.EventHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedLooper
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.fenvaro.photos.gallery.common.data.GalleryRepository as CGalleryRepository

/**
 * The gallery the file manager opens (LibHomeActivity), over a MediaStore with real files: the
 * photos and albums tabs, the detail pager, the recycle bin, a new album and the private album's PIN.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleryScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Kept so approve can read the requests this provider instance recorded.
     */
    private lateinit var store: ContentProvider
    private lateinit var camera: File
    private lateinit var trips: File
    /**
     * Read once per test, so the three files' taken dates are exact: a now, b a day ago, c two
     * days ago.
     */
    private val now = System.currentTimeMillis()
    private val day = 86_400_000L
    /**
     * Every launched activity, in launch order, so tearDown can take them down starting with the
     * last one opened.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // The view-model library keeps its factory, with the Application of the test that made it, for the process.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Cleared before the provider is registered, so no singleton left from another test keeps
        // working against an older provider.
        resetGallery()
        store = Robolectric.setupContentProvider(MediaStoreWithRequests::class.java, "media")
        // The recorded requests outlive a test, so they are emptied before each one.
        MediaStoreWithRequests.requests.clear()
        // Grants both the per-type media reads and the older external storage permissions.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        AlbumPaths.configure(app, null)
        camera = File(app.cacheDir, "DCIM/Camera")
        trips = File(app.cacheDir, "Pictures/Trips")
        // These counts drive the waits below: openHome waits for 3 media items, and the Camera
        // album counts 2.
        FakeMediaStore.add(app, camera, "a.jpg", 1000, now)
        FakeMediaStore.add(app, camera, "b.jpg", 2000, now - day)
        FakeMediaStore.add(app, trips, "c.jpg", 3000, now - 2 * day)
    }

    @After
    fun tearDown() {
        // Each controller is paused, stopped and destroyed; runCatching keeps one that fails, such
        // as an activity already finished, from stopping the others or failing the test.
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        // The shared detail list is emptied, so a later test's detail screen does not start from
        // this test's items.
        EventHub.photoDetailList.value = null
        resetGallery()
    }

    /** The gallery's singletons outlive a test (App starts them in other tests): each test starts afresh. */
    private fun resetGallery() {
        for (type in listOf(CGalleryRepository::class.java, DataSourceManager::class.java, GalleryRepository::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    // Helpers

    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // setup takes the activity through create, start and resume before it is returned.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /**
     * Runs the main looper until the condition holds: the gallery loads on background threads, which
     * hand their results to the main looper; between two runs this waits for the next such hand-over.
     * A job that never ends fails after a minute instead of hanging the build.
     */
    private fun waitFor(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        val guard = System.currentTimeMillis() + 60_000
        // A first idle runs what is already queued, so a condition already met costs no poll.
        looper.idle()
        while (!condition()) {
            if (System.currentTimeMillis() > guard) fail("the gallery did not get there")
            // poll waits up to a second for a message posted from another thread, and idle then
            // runs it and whatever it posts.
            looper.poll(1000)
            looper.idle()
        }
    }

    private fun allFragments(activity: FragmentActivity): List<Fragment> {
        val found = mutableListOf<Fragment>()
        fun walk(list: List<Fragment>) {
            // Only added fragments are walked into, since childFragmentManager throws for a
            // fragment that is not attached to a host.
            list.forEach { found.add(it); if (it.isAdded) walk(it.childFragmentManager.fragments) }
        }
        walk(activity.supportFragmentManager.fragments)
        return found
    }

    private inline fun <reified T : Fragment> find(activity: FragmentActivity): T? =
        allFragments(activity).filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }

    /**
     * Collects text depth first; an EditText or Button is a TextView, so its text is included too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun RecyclerView.layOut() {
        // Views are not laid out on their own here, so the list is measured and placed at exactly
        // 1080 by 1920 to make it create rows for the visible positions.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Taps the list's row at position. */
    private fun RecyclerView.tap(position: Int, long: Boolean = false) {
        // scrollToPosition only takes effect at the next layout, so the list is laid out again to
        // bind the row at position before its holder is looked up.
        layOut()
        scrollToPosition(position)
        layOut()
        // A position of -1, from an indexOfFirst that found nothing, ends here with "no row at
        // -1".
        val row = findViewHolderForAdapterPosition(position)?.itemView ?: error("no row at $position")
        if (long) row.performLongClick() else row.performClick()
        // Runs the work the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws if the latest dialog shown is not an AlertDialog.
     */
    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    private fun openHome(): LibHomeActivity {
        val home = launch(LibHomeActivity::class.java)
        // Counts only MediaItems, since the grid's data also holds other entries such as headers;
        // 3 means all the files from setUp have loaded.
        waitFor { photos(home)?.adapter?.data?.count { it is MediaItem } == 3 }
        return home
    }

    private fun photos(home: LibHomeActivity) = find<LibFileManagerHomePhotosFragment>(home)

    private fun photoNames(home: LibHomeActivity) =
        photos(home)!!.adapter.data.filterIsInstance<MediaItem>().map { it.displayName }

    private fun albums(home: LibHomeActivity): LibFileManagerHomeAlbumFragment {
        // Page 1 of the home's pager is the albums tab; the wait ends once an album of type 0 is
        // listed, which are the folder albums.
        home.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager).currentItem = 1
        waitFor { find<LibFileManagerHomeAlbumFragment>(home)?.mAdapter?.data?.any { it.albumType == 0 } == true }
        return find(home)!!
    }

    private fun tapAlbum(home: LibHomeActivity, albumType: Int) {
        val fragment = albums(home)
        val position = fragment.mAdapter.data.indexOfFirst { it.albumType == albumType }
        fragment.view!!.findViewById<RecyclerView>(R.id.album_list).tap(position)
    }

    private fun repository() = runBlocking(Dispatchers.IO) { GalleryRepository.get(app) }

    // Tests

    @Test
    fun homeShowsPhotosAndAlbums() {
        val home = openHome()
        // The photos tab lists newest first, matching the taken dates a, b, c.
        assertEquals(listOf("a.jpg", "b.jpg", "c.jpg"), photoNames(home))

        val albumFragment = albums(home)
        val folders = albumFragment.mAdapter.data.filter { it.albumType == 0 }
        assertEquals(setOf("Camera", "Trips"), folders.map { it.getDisplayName(app) }.toSet())
        // Camera holds a.jpg and b.jpg, Trips holds c.jpg.
        assertEquals(2, folders.first { it.title == "Camera" }.count)
        val list = albumFragment.view!!.findViewById<RecyclerView>(R.id.album_list)
        list.layOut()
        assertTrue(texts(list).containsAll(listOf("Camera", "Trips")))

        // Another app adds an image: the open home lists it.
        FakeMediaStore.add(app, camera, "d.jpg", 4000, now + 1000)
        // The insert notifies the change, and the open home reloads on its own, with no sync
        // started here.
        waitFor { "d.jpg" in photoNames(home) }
    }

    @Test
    fun aSecondAlbumOpensAfterTheFirstIsClosed() {
        val home = openHome()
        // Opens both albums in turn, so the second one opening proves the first was closed fully.
        for (name in listOf("Camera", "Trips")) {
            val fragment = albums(home)
            fragment.view!!.findViewById<RecyclerView>(R.id.album_list).tap(fragment.mAdapter.data.indexOfFirst { it.title == name })
            waitFor { find<LibAlbumChildrenFragment>(home)?.mediaItems?.isNotEmpty() == true }
            assertEquals(name, find<LibAlbumChildrenFragment>(home)!!.albumItem!!.title)
            home.onBackPressedDispatcher.onBackPressed()
            // Waits until the children fragment is gone before the next album is tapped.
            waitFor { find<LibAlbumChildrenFragment>(home) == null }
        }
    }

    @Test
    fun detailOpensTheTappedImageAndSwipesToTheNext() {
        val home = openHome()
        val grid = photos(home)!!
        // The position is taken from the grid's data, which is also the adapter position tap uses.
        val position = grid.adapter.data.indexOfFirst { it is MediaItem && it.displayName == "a.jpg" }
        grid.recyclerView.tap(position)

        // Robolectric records the started activity instead of running it, so the test launches the
        // detail screen itself with the same intent.
        val started = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(GalleryDetailActivity::class.java.name, started.component!!.className)
        val detail = launch(GalleryDetailActivity::class.java, started)
        val pages = detail.getDetailFragment() as LibFileManagerDetailFragment
        // The detail pages over all three items and starts on the one tapped.
        waitFor { pages.items.size == 3 }
        assertEquals("a.jpg", pages.getCurrentItem()!!.displayName)

        pages.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // Setting the pager to page 1 shows b.jpg, the next item in newest-first order.
        assertEquals("b.jpg", pages.getCurrentItem()!!.displayName)
    }

    @Test
    fun deleteToTheRecycleBinAndRestore() {
        val home = openHome()
        val grid = photos(home)!!
        grid.recyclerView.tap(grid.adapter.data.indexOfFirst { it is MediaItem && it.displayName == "b.jpg" })
        val detail = launch(GalleryDetailActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent)
        val pages = detail.getDetailFragment() as LibFileManagerDetailFragment
        waitFor { pages.getCurrentItem()?.displayName == "b.jpg" }

        detail.findViewById<View>(R.id.bottom_control_delete).performClick()
        // Confirms the delete dialog, which leads to a request to the provider.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system asks the user to move the item to the trash; the user agrees.
        val trash = MediaStoreWithRequests.approve(store)
        assertTrue(trash.method.contains("trash"))
        // The consent screen never runs, so the result the fragment waits for is delivered by hand
        // with its request code and RESULT_OK.
        pages.onActivityResult(4, Activity.RESULT_OK, null)
        waitFor { photoNames(home) == listOf("a.jpg", "c.jpg") }

        // The recycle bin tile is found by its albumType.
        tapAlbum(home, AlbumItem.RECYCLER_ALBUM_BUCKET_ID)
        waitFor { find<LibRecyclerBinFragment>(home)?.adapter?.data?.any { it is MediaItem } == true }
        val bin = find<LibRecyclerBinFragment>(home)!!
        assertEquals(listOf("b.jpg"), bin.adapter.data.filterIsInstance<MediaItem>().map { it.displayName })

        // The recycle bin opens its item in the detail screen, whose Restore asks the system.
        bin.recyclerView.tap(bin.adapter.data.indexOfFirst { it is MediaItem })
        val opened = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(LibMediaDetailActivity::class.java.name, opened.component!!.className)
        val binDetail = launch(LibMediaDetailActivity::class.java, opened)
        val binPages = binDetail.getDetailFragment() as BaseGalleryDetailFragment
        waitFor { binPages.getCurrentItem()?.displayName == "b.jpg" }
        binDetail.findViewById<View>(R.id.bottom_control_recover).performClick()
        val recover = MediaStoreWithRequests.approve(store)
        assertTrue(recover.method.contains("trash"))
        // Restoring from the detail screen asks about exactly the one item shown.
        assertEquals(1, recover.uris.size)
        // As with the delete, the consent result is delivered to the bin's detail fragment by
        // hand.
        binPages.onActivityResult(7, Activity.RESULT_OK, null)
        waitFor { photoNames(home) == listOf("a.jpg", "b.jpg", "c.jpg") }
        // Once restored, the recycle bin data is empty as well.
        assertTrue(runBlocking(Dispatchers.IO) { repository().provideRecycleBinData(0) }.isEmpty())
    }

    @Test
    fun createAnAlbumAndMoveAnImageIntoIt() {
        val home = openHome()
        // Tapping the create tile opens a dialog asking for the album name.
        tapAlbum(home, AlbumItem.GALLERY3_CREATE_ALBUM_ID)
        val nameDialog = latestDialog()
        // Uses the dialog's android.R.id.edit field when it has one, otherwise the first EditText
        // among the dialog's views.
        nameDialog.findViewById<EditText>(android.R.id.edit)?.setText("Holiday")
            ?: (allEditTexts(nameDialog.window!!.decorView).first().setText("Holiday"))
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The picker is started without a result, so it is read from nextStartedActivity, and it
        // carries the typed name.
        val pick = shadowOf(home).nextStartedActivity
        assertEquals(GalleryPickerActivity::class.java.name, pick.component!!.className)
        assertEquals("Holiday", pick.getStringExtra("key-album-name"))
        val picker = launch(GalleryPickerActivity::class.java, pick)
        val list = picker.findViewById<RecyclerView>(R.id.picker_list)
        // At least 3, since the picker's data may hold more than the three media items.
        waitFor { (list.adapter?.itemCount ?: 0) >= 3 }
        val adapter = list.adapter as adapter.BaseMediaAdapter
        list.tap(adapter.data.indexOfFirst { it is MediaItem && it.displayName == "c.jpg" })
        picker.findViewById<View>(R.id.picker_confirm).performClick()
        // Clicks the option at position 1 of the dialog's list.
        latestDialog().listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // Moving needs the user's write consent.
        assertTrue(MediaStoreWithRequests.approve(store).method.contains("write"))
        // The write consent is granted by hand with request code 10 and RESULT_OK, which lets the
        // picker go on with the move.
        shadowOf(picker).callOnActivityResult(10, Activity.RESULT_OK, null)
        waitFor { picker.isFinishing }
        // The picker finishes while its view model still hands the old and new rows to the data: wait for that job.
        val moving = ViewModelProvider(picker)[SelectViewModel::class.java].viewModelScope.coroutineContext.job
        // Only children still active are waited for; once none are, the move has reached the data.
        waitFor { moving.children.none { it.isActive } }

        // The new album is a directory named after it under AlbumPaths' root path, and the moved
        // file keeps its name.
        val moved = File(AlbumPaths.rootPath(), "Holiday/c.jpg")
        assertTrue(moved.exists())
        assertFalse(File(trips, "c.jpg").exists())
        assertTrue(repository().getAllMediaItems().any { it.path == moved.absolutePath })
        // The open home's album list follows the move, and a home opened afresh lists the new album too.
        waitFor { find<LibFileManagerHomeAlbumFragment>(home)!!.mAdapter.data.any { it.title == "Holiday" && it.count == 1 } }
        // A second home is launched over the same data and kept in controllers like the first.
        val again = albums(openHome())
        waitFor { again.mAdapter.data.any { it.title == "Holiday" && it.count == 1 } }
    }

    private fun allEditTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { allEditTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun privateAlbumWantsTheRightPin() {
        // The stored PIN is 1234, so 1111 is wrong below.
        AppPreferences.getOrCreateInstance(app).setPassword("1234")
        val home = openHome()
        tapAlbum(home, AlbumItem.GALLERY3_PRIVATE_ALBUM_ID)
        waitFor { find<SetPinFragment>(home) != null }
        val pin = find<SetPinFragment>(home)!!

        // Each digit is typed by finding the keypad row whose text reads that digit and clicking
        // it; the keypad is laid out every time so its rows exist.
        fun type(digits: String) = digits.forEach { digit ->
            val keypad = pin.view!!.findViewById<RecyclerView>(R.id.pin_keypad)
            keypad.layOut()
            val key = (0 until keypad.childCount).map { keypad.getChildAt(it) }
                .firstNotNullOf { row -> textViews(row).firstOrNull { it.text.toString() == digit.toString() } }
            key.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        type("1111")
        // A wrong PIN shows the wrong-PIN message and does not open the private album.
        assertEquals(app.getString(R.string.pin_wrong), pin.view!!.findViewById<TextView>(R.id.pin_message).text.toString())
        assertNull(find<PrivateFragment>(home))

        // The delete key takes back the last digit: 12, delete, 234 is 1234.
        type("12")
        val keypad = pin.view!!.findViewById<RecyclerView>(R.id.pin_keypad).apply { layOut() }
        // The keypad's last adapter position is the delete key, clicked through its button.
        keypad.findViewHolderForAdapterPosition(keypad.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.button).performClick()
        type("234")
        // The right PIN replaces the PIN screen with the private album.
        waitFor { find<PrivateFragment>(home) != null }
        assertNull(find<SetPinFragment>(home))
        assertNotNull(find<PrivateFragment>(home)!!.view)
    }

    @Test
    fun mediaPickerReturnsThePickedItem() {
        // The pickers show the gallery once it has synced (as CGallery.init does at start).
        runBlocking(Dispatchers.IO) { CGalleryRepository.getInstance(app).syncData() }
        val caller = launch(FragmentActivity::class.java)
        // Returns true when the picker was started, which the next line picks up from the caller's
        // recorded intent.
        assertTrue(CGallery.selectMediaFromActivity(caller, 5, 1, 1, 9, false))
        val picker = launch(CGallerySelectActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
        val grid = find<CGallerySelectListFragment>(picker)!!
        // Exactly the three setUp files are shown.
        waitFor { grid.mediaAdapter.data.size == 3 }
        grid.recyclerView.tap(grid.mediaAdapter.data.indexOfFirst { (it as MediaItem).displayName == "c.jpg" })
        picker.findViewById<View>(R.id.select_ok).performClick()

        // Select OK sets the result and finishes at once, so no wait is needed before reading the
        // result intent.
        assertTrue(picker.isFinishing)
        val result = shadowOf(picker).resultIntent
        // The result carries the picked file both as a path and as a uri.
        assertEquals(listOf(File(trips, "c.jpg").absolutePath), CGallery.getSelectedPaths(result))
        assertEquals(1, CGallery.getSelectedUris(result)!!.size)
    }

    @Test
    fun albumPickerOffersTheMediaFoldersAndReturnsTheTappedOne() {
        // This Camera folder lies under the shared DCIM directory, unlike the app's own cache
        // folders from setUp.
        val camera = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        FakeMediaStore.add(app, camera, "d.jpg", 4000, now)
        runBlocking(Dispatchers.IO) { CGalleryRepository.getInstance(app).syncData() }
        val caller = launch(FragmentActivity::class.java)
        assertTrue(CGallery.pickAlbumFromActivity(caller, 6))
        val picker = launch(CGalleryPickerActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
        val list = picker.findViewById<RecyclerView>(R.id.rv_media_list)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Only albums in the shared media folders are offered: the app's own folders are not.
        list.layOut()
        // Of the two names from setUp, only Camera appears, and that is the shared DCIM one.
        assertEquals(listOf("Camera"), texts(list).filter { it == "Camera" || it == "Trips" })
        list.tap(0)

        assertTrue(picker.isFinishing)
        // Tapping row 0 returns the shared Camera folder's path.
        assertEquals(camera.absolutePath, CGallery.getPickedAlbumPath(shadowOf(picker).resultIntent))
    }
}
