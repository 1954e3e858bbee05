/*
 * Robolectric tests that drive the video library's pages, the player launch, the vault and the
 * file operations against two videos that exist both on disk and as rows in a test MediaStore
 * provider. insertVideos runs before each test and writes holiday.mp4 and concert.mp4 with their
 * files and rows, so every page starts from the same two entries. Screen checks go through titles,
 * which lays a list out and reads its row titles, and awaitValue, which is handed blocks that
 * yield null until the wanted state appears. approveSystemRequest finishes the consent requests
 * the pages start: it first makes the system's change to the store and then returns RESULT_OK.
 */
package com.fenvaro.videolibrary

import android.Manifest
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertArrayEquals
import com.fenvaro.videolibrary.ui.toggle.VideoAdapter
import androidx.appcompat.app.AlertDialog
import android.net.Uri
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ContentUris
import android.content.ContentValues
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.videolibrary.ui.VideoLibraryActivity
import com.fenvaro.videolibrary.ui.encrypted.EncryptActivity
import com.fenvaro.videolibrary.ui.toggle.ToggleSearchActivity
import com.fenvaro.videolibrary.ui.toggle.ToggleVideoFragment
import com.fenvaro.videolibrary.utils.DataStoreUtils
import com.fenvaro.videostore.TestMediaProvider
import com.fenvaro.videostore.resetVideoStores
import com.fenvaro.videostore.awaitValue
import com.fenvaro.videostore.po.Video
import callback.OperateCallback
import com.fenvaro.video.videoutils.FileOperateUtils
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.enum_.OperateModeEnum
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videoplayer.VideoPlayerActivity
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.ui.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The video library's pages over two videos in the MediaStore. */
@RunWith(RobolectricTestRunner::class)
class VideoLibraryTest {
    /**
     * The Robolectric application; every test uses its content resolver, its files directories and
     * its permission shadow.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun insertVideos() {
        resetVideoStores()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // Registers the data directory with 100,000 blocks in total, free and available, so a
        // free-space read of it finds every block free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // Routes the "media" authority, and with it MediaStore's video uris, to TestMediaProvider.
        Robolectric.setupContentProvider(TestMediaProvider::class.java, "media")
        // The folder is named Movies, the title the folder view later shows; the encryption test
        // deletes holiday.mp4's file from here.
        val folder = File(app.getExternalFilesDir(null), "Movies").apply { mkdirs() }
        // Index 0 gives holiday.mp4 100 bytes and DATE_MODIFIED 1000, and index 1 gives
        // concert.mp4 101 bytes and 1001; the different sizes let the vault test recognise
        // holiday's restored file by its length.
        listOf("holiday.mp4", "concert.mp4").forEachIndexed { i, name ->
            val file = File(folder, name).apply { writeBytes(ByteArray(100 + i) { it.toByte() }) }
            // DATA points at the real file, so pages that read, move or delete a video act on
            // bytes that exist; these rows set no RELATIVE_PATH.
            app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Video.Media.DATA, file.path); put(MediaStore.Video.Media.DISPLAY_NAME, name)
                put(MediaStore.Video.Media.SIZE, file.length()); put(MediaStore.Video.Media.DATE_MODIFIED, 1000L + i)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            })
        }
    }

    /**
     * Measures and lays the list out at exactly 1080 by 1920, so it binds rows for what its
     * adapter holds now, then reads tv_title from each attached child; children without that view
     * are skipped.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    /**
     * Returns null for an empty list, so an awaitValue block built on it keeps waiting until rows
     * are bound.
     */
    private fun <T> List<T>.nonEmpty() = takeIf { it.isNotEmpty() }

    @Test
    fun mainPageListsVideosThenFolders() {
        // setup() takes the activity through create, start and resume, so its list starts loading
        // at once.
        val activity = Robolectric.buildActivity(VideoLibraryActivity::class.java).setup().get()
        val videos = activity.findViewById<RecyclerView>(R.id.rv_video)
        // concert has the later DATE_MODIFIED and also the earlier name.
        assertEquals(listOf("concert", "holiday"), awaitValue { titles(videos).nonEmpty() })
        // First open, in list mode: a row spans the list, not one of a grid's two columns.
        val row = (0 until videos.childCount).map { videos.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_title) != null }
        // A row wider than half the list rules out a two-column grid.
        assertTrue(row.width > videos.width / 2)

        // The action_function menu item brings up the folder list, which is only looked up once it
        // exists.
        shadowOf(activity).clickMenuItem(R.id.action_function)
        val folders = awaitValue { activity.findViewById<RecyclerView>(R.id.rv_folder) }
        assertEquals(listOf("Movies"), awaitValue { titles(folders).nonEmpty() })
        // The row at child index 1 holds the count; "2 videos" means both inserted files are in
        // Movies.
        assertEquals("2 videos", folders.getChildAt(1).findViewById<TextView>(R.id.tv_num).text.toString())
    }

    @Test
    fun mainScreenVideoTileOpensTheLibrary() {
        // The main screen checks the legacy storage permissions, so they are granted here and it
        // shows its tiles.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work the activity posted to the main looper before the tile is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.ll_jump_video_fm2).performClick()
        // nextStartedActivity returns the recorded intent; no activity is actually started.
        assertEquals(VideoLibraryActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun tapPlaysThroughTheProgramAndIsRecent() {
        // With checkActivities on, starting an activity the manifest does not declare throws, so
        // the player launch must resolve.
        shadowOf(app).checkActivities(true)
        val activity = Robolectric.buildActivity(VideoLibraryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_video)
        awaitValue { titles(list).nonEmpty() }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title)?.text.toString() == "holiday" }.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component?.className)
        // The player receives the whole list and a position into it; a missing "position" extra
        // gives -1, and the lookup then fails.
        val videos = started.getParcelableArrayListExtra<Video>("video_list")!!
        assertEquals("holiday", videos[started.getIntExtra("position", -1)].title)
        // The file manager's recent files now hold it.
        awaitValue { runBlocking { AppDatabase.instance.recentDao().flowRecentAfter(0L).first() }.firstOrNull { it.displayName == "holiday.mp4" } }
    }

    @Test
    fun searchFindsOneByName() {
        Robolectric.buildActivity(VideoLibraryActivity::class.java).setup()
        val search = Robolectric.buildActivity(ToggleSearchActivity::class.java).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.rv_video)
        // Text is typed only after the search page has attached the ToggleVideoFragment that fills
        // rv_video.
        awaitValue { (search.supportFragmentManager.fragments.firstOrNull() as? ToggleVideoFragment) }
        // "conc" is part of concert's name and not of holiday's.
        search.findViewById<EditText>(R.id.et_search).setText("conc")
        assertEquals(listOf("concert"), awaitValue { titles(list).nonEmpty() })
    }

    @Test
    fun renameChangesTheName() {
        val activity = Robolectric.buildActivity(VideoLibraryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_video)
        awaitValue { titles(list).nonEmpty() }
        val fragment = activity.supportFragmentManager.fragments.first { it is ToggleVideoFragment } as ToggleVideoFragment
        val holiday = (list.adapter as VideoAdapter).currentList.first { it.title == "holiday" }

        fragment.renameVideo(holiday, "trip", 2)
        // Waits until "trip" appears, because earlier reads can still show the old title.
        assertEquals(listOf("concert", "trip"), awaitValue { titles(list).takeIf { "trip" in it } })
        // The row with the video's id now holds the new name with its .mp4 extension kept.
        app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_id = ${holiday.id}", null, null)!!.use {
            it.moveToFirst()
            assertEquals("trip.mp4", it.getString(it.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)))
        }
    }

    @Test
    fun vaultRefusesAWrongPin() {
        runBlocking { DataStoreUtils.savePinSuccess(app, "1234") }
        // Waits until the saved PIN reads back non-empty, so EncryptActivity starts with a PIN
        // already set.
        awaitValue { runBlocking { DataStoreUtils.getPinSuccessDirect(app) }.takeIf { it.isNotEmpty() } }
        val activity = Robolectric.buildActivity(EncryptActivity::class.java).setup().get()
        val panel = activity.findViewById<View>(R.id.layout_pin)
        // A non-empty hint means the activity has read the PIN state and the panel accepts input.
        awaitValue { activity.findViewById<TextView>(R.id.tv_pin_hint).text.takeIf { it.isNotEmpty() } }

        activity.findViewById<EditText>(R.id.et_pin).setText("9999")
        activity.findViewById<View>(R.id.btn_pin_ok).performClick()
        // A wrong PIN shows the video_pin_wrong toast and leaves the PIN panel visible.
        assertEquals(activity.getString(R.string.video_pin_wrong), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, panel.visibility)

        activity.findViewById<EditText>(R.id.et_pin).setText("1234")
        activity.findViewById<View>(R.id.btn_pin_ok).performClick()
        // The right PIN hides the panel, and the vault's ToggleVideoFragment takes its place.
        assertEquals(View.GONE, panel.visibility)
        assertTrue(awaitValue { activity.supportFragmentManager.fragments.firstOrNull() } is ToggleVideoFragment)
    }

    /** The system's confirmation of a MediaStore request: [approve] does what the system would, then the page gets OK. */
    private fun approveSystemRequest(activity: Activity, approve: () -> Unit) {
        // The request is awaited because the page starts it after its own steps; approve runs
        // before the result so that the page sees a store that has already changed.
        val request = awaitValue { shadowOf(activity).lastIntentSenderRequest }
        approve()
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
    }

    private fun removeFromMediaStore(video: Video) {
        // Deletes the row by the video's uri and then its file, the two changes that a granted
        // delete makes.
        app.contentResolver.delete(Uri.parse(video.uriString), null, null)
        File(video.path).delete()
    }

    @Test
    fun deleteRemovesIt() {
        val activity = Robolectric.buildActivity(VideoLibraryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_video)
        awaitValue { titles(list).nonEmpty() }
        val fragment = activity.supportFragmentManager.fragments.first { it is ToggleVideoFragment } as ToggleVideoFragment
        val concert = (list.adapter as VideoAdapter).currentList.first { it.title == "concert" }

        // The action mode's delete asks the program (VideoAdController) to confirm first; yes runs
        // the page's own delete step, which it hands over.
        var handed: List<Video>? = null
        // The callback records what confirmDelete hands back and then passes it to the page's own
        // delete step.
        VideoConfigManager.getProvider()!!.getVideoConfig().confirmDelete(activity, listOf(concert)) { handed = it; fragment.deleteVideos(it) }
        // The confirmation is an AlertDialog, and its positive button stands for the user's yes.
        awaitValue { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        approveSystemRequest(activity) { removeFromMediaStore(concert) }
        assertEquals(listOf(concert), handed)
        // Waits until the list is exactly holiday alone, not just for any change.
        assertEquals(listOf("holiday"), awaitValue { titles(list).takeIf { it == listOf("holiday") } })
    }

    /**
     * Looks up the row id by display name and builds its content uri; a name with no row fails
     * when column 0 is read.
     */
    private fun mediaUri(name: String): Uri = app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Video.Media._ID), "${MediaStore.Video.Media.DISPLAY_NAME} = ?", arrayOf(name), null)!!
        .use { it.moveToFirst(); ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.getLong(0)) }

    /** What a video file operation reported first: "success", "failed", or the error's intent or exception. */
    private class Reports : OperateCallback {
        /**
         * The elvis in each callback keeps the first report and ignores later ones.
         */
        var first: Any? = null
        override fun onSuccess(operate: OperateEnum, fileBeans: List<FileBean>) { first = first ?: "success" }
        override fun onFailed(operate: OperateEnum, fileBeans: List<FileBean>) { first = first ?: "failed" }
        /**
         * An error is recorded as its PendingIntent when there is one, and otherwise as the
         * exception.
         */
        override fun onError(operate: OperateEnum, e: Exception, intent: PendingIntent?, fileBeans: List<FileBean>?) { first = first ?: intent ?: e }
    }

    @Test
    fun deletingMediaBesideAnOwnFileAsksForTheMediaAndDeletesTheOwnFile() {
        // A 3-byte file in the app's own files, marked isSelfFile, passed beside a MediaStore
        // entry.
        val own = File(app.filesDir, "video/own.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3)) }
        val media = mediaUri("concert.mp4")
        val reports = Reports()
        FileOperateUtils.delete(app, OperateModeEnum.VIDEO, listOf(FileBean(path = media.toString(), uri = media), FileBean(path = own.path, isSelfFile = true)), reports)
        // Deleting the MediaStore entry first reports a consent intent instead of a success.
        awaitValue { reports.first as? PendingIntent }
        // By the time that intent is reported, the own file has already been deleted.
        assertFalse(own.exists())
    }

    @Test
    fun encryptingAVideoWhoseFileIsGoneReportsAFailure() {
        val media = mediaUri("holiday.mp4")
        // Deletes only the file, so holiday's row stays and points at a path that no longer
        // exists.
        File(app.getExternalFilesDir(null), "Movies/holiday.mp4").delete()
        val reports = Reports()
        FileOperateUtils.encrypt(app, OperateModeEnum.VIDEO, media.toString(), "", 100, null, reports)
        // The operation reports "failed" first, not an error.
        assertEquals("failed", awaitValue { reports.first })
    }

    @Test
    fun vaultTakesAVideoInAndRestoresItWithTheSameBytes() {
        DataStoreUtils.savePinSuccess(app, "1234")
        // The same PIN wait as in vaultRefusesAWrongPin, because the vault is opened further down.
        awaitValue { runBlocking { DataStoreUtils.getPinSuccessDirect(app) }.takeIf { it.isNotEmpty() } }
        val activity = Robolectric.buildActivity(VideoLibraryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_video)
        awaitValue { titles(list).nonEmpty() }
        val fragment = activity.supportFragmentManager.fragments.first { it is ToggleVideoFragment } as ToggleVideoFragment
        val holiday = (list.adapter as VideoAdapter).currentList.first { it.title == "holiday" }
        // The original bytes are read before encryption and used in both comparisons below.
        val bytes = File(holiday.path).readBytes()

        fragment.encryptVideo(holiday)
        awaitValue { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The approval removes holiday's row and file, as a granted MediaStore delete would.
        approveSystemRequest(activity) { removeFromMediaStore(holiday) }
        assertEquals(listOf("concert"), awaitValue { titles(list).takeIf { it == listOf("concert") } })
        // The only file in filesDir/video holds exactly the original bytes.
        assertArrayEquals(bytes, File(app.filesDir, "video").listFiles()!!.single().readBytes())

        val vault = Robolectric.buildActivity(EncryptActivity::class.java).setup().get()
        awaitValue { vault.findViewById<TextView>(R.id.tv_pin_hint).text.takeIf { it.isNotEmpty() } }
        vault.findViewById<EditText>(R.id.et_pin).setText("1234")
        // Unlocks the vault with the PIN saved above.
        vault.findViewById<View>(R.id.btn_pin_ok).performClick()
        val vaultList = awaitValue { vault.findViewById<RecyclerView>(R.id.rv_video) }
        assertEquals(listOf("holiday"), awaitValue { titles(vaultList).nonEmpty() })
        val vaultFragment = vault.supportFragmentManager.fragments.first { it is ToggleVideoFragment } as ToggleVideoFragment
        // Decrypts the vault's holiday row.
        vaultFragment.decryptVideo((vaultList.adapter as VideoAdapter).currentList.first { it.title == "holiday" })

        val restored = awaitValue {
            // Only a row that the restore writes has relative_path "Movies", because insertVideos
            // sets none; a match counts only once its file has reached holiday's 100 bytes, so a
            // partly written file is not taken.
            app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA), "relative_path = ?", arrayOf("Movies"), null)!!
                .use { if (it.moveToFirst()) File(it.getString(0)).takeIf { f -> f.length() == bytes.size.toLong() } else null }
        }
        assertArrayEquals(bytes, restored.readBytes())
        // After the restore, holiday leaves the vault, and the vault list ends empty.
        assertEquals(emptyList<String>(), awaitValue { titles(vaultList).takeIf { it.isEmpty() } })
    }
}
