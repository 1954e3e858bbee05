/*
 * Robolectric tests of the main screen against FilesProvider, which setUp fills with four Download
 * entries: an apk, a zip, a pdf and an mp3, the only one with media_type 2. Each test builds
 * MainActivity with storage and media-location permission granted and with StatFs numbers for a 64
 * GB volume. It then reaches its lists by clicking tiles or by typing in the search box. openTile
 * and search first pop back to mainFragment, so every call starts from the main screen, and screen
 * returns whichever fragment the nav host shows. Loaders work off the main thread, so waitFor
 * alternates looper time with real sleeps until a condition holds.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.os.Environment
import android.view.KeyEvent
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.convert.MediaItem2
import app.folder.action.ClipManager
import app.media.files.JunkFileItem
import app.media.files.LargeFileItem
import app.media.files.mediaItem
import com.fenvaro.photos.gallery.ui.libhome.LibHomeActivity
import com.fenvaro.ziplib.ui.dialog.DecompressionFragmentDialog
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.RecentHelper
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.main.MainStorageAdapter
import com.quavitia.tools.filemanager.two.ui.main.RecentAddLoader
import com.quavitia.tools.filemanager.two.ui.folder.FolderFragment
import com.quavitia.tools.filemanager.two.ui.other.OtherHelper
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/**
 * The main screen's storage card, its tiles and search box opening lists of the files MediaStore holds,
 * the audio mini-player, opening a file. Native graphics gives the class a sandbox of its own, as a fresh
 * process: MainInfoLoader's scope, made once per process, ends in tests with no storage volume.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenListsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp; mainScreenAsksForStorageAndLoadsOnceGranted replaces it with an activity built
     * while permission is denied.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Routes MediaStore's "media" authority to FilesProvider, whose database stays empty until
        // the adds below.
        Robolectric.setupContentProvider(FilesProvider::class.java, "media")
        // The user has granted storage and media location (the main screen asks for it at start).
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
        // The device's storage volume: 64 GB, 24 GB free.
        for (dir in listOf(ShadowEnvironment.addExternalDir("storage/emulated/0"), Environment.getExternalStorageDirectory())) ShadowStatFs.registerStats(dir, 15_625_000, 6_000_000, 6_000_000)
        // Each add uses the default size of 100 bytes and media_type 0 unless it names others.
        FilesProvider.add(app, "game.apk", "application/vnd.android.package-archive")
        FilesProvider.add(app, "photos.zip", "application/zip")
        FilesProvider.add(app, "report.pdf", "application/pdf")
        // Only this row has media_type 2, so FilesProvider.query returns it alone for audio uris.
        FilesProvider.add(app, "song.mp3", "audio/mpeg", mediaType = 2)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the activity's posted start-up work run before a test begins.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper while loaders work off the main thread, until [done] (at most ~20 s). */
    private fun waitFor(done: () -> Boolean) {
        // After 100 rounds it returns without failing, so the assertion that follows reports the
        // condition that never held.
        for (i in 0 until 100) {
            // idleFor advances the looper's clock by 300 ms and runs whatever became due, delayed
            // posts included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            if (done()) return
            // A real sleep gives background threads time to post their results.
            Thread.sleep(100)
        }
    }

    /**
     * Returns null when the view is not in the current layout.
     */
    private fun text(id: Int) = main.findViewById<TextView>(id)?.text?.toString()

    /**
     * The nav host's primary navigation fragment is the destination currently on screen.
     */
    private fun screen() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!
        .childFragmentManager.primaryNavigationFragment

    private fun names(list: Collection<MediaItem2>) = list.map { it.name }

    private fun openTile(id: Int): BaseMediaFragment {
        // With inclusive false, mainFragment stays on top, so the tile views exist to be clicked.
        main.navController.popBackStack(R.id.mainFragment, false)
        idle()
        main.findViewById<android.view.View>(id).performClick()
        idle()
        // The cast fails if the tile opened some other kind of screen.
        return screen() as BaseMediaFragment
    }

    /**
     * The adapter holds JunkFileItem groups; their children are flattened and read as
     * LargeFileItem names, and the cast throws on a child of any other type.
     */
    private fun files(list: BaseMediaFragment) =
        list.adapter!!.data.filterIsInstance<JunkFileItem>().flatMap { it.children }.map { (it as LargeFileItem).mediaItem.name }

    /** The files the list opened by the tile [id] shows, once it has loaded them. */
    private fun shown(id: Int): List<String> {
        val list = openTile(id)
        // Waits for at least one file, because the list loads after it opens.
        waitFor { files(list).isNotEmpty() }
        return files(list)
    }

    private fun search(text: String): SearchFragment {
        main.navController.popBackStack(R.id.mainFragment, false)
        idle()
        main.findViewById<EditText>(R.id.edt_main_storage_search).apply {
            setText(text)
            // The search starts on an ENTER key-down sent from the box.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }
        idle()
        return screen() as SearchFragment
    }

    @Test
    fun storageCardShowsUsedAndTotalAndCategorySizes() {
        // ShadowStatFs uses 4096-byte blocks, so the volume is 15,625,000 × 4096 = 64,000,000,000
        // bytes, shown as 64.00 GB. The 6,000,000 free blocks are 24,576,000,000 bytes, which
        // leaves 39,424,000,000 used, shown as 39.42 GB.
        waitFor { text(R.id.tv_internal_storage_ratio)?.startsWith("39") == true }
        assertEquals("39.42 GB used of 64.00 GB", text(R.id.tv_internal_storage_ratio))
        // The audio size is song.mp3's 100 bytes, from the only row with media_type 2.
        assertEquals("100 B", text(R.id.tv_audio_main_storage_fm2))
    }

    @Test
    fun mainScreenAsksForStorageAndLoadsOnceGranted() {
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Storage permission is denied before a new MainActivity is built, so that activity asks
        // at start.
        shadowOf(app).denyPermissions(*storage)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(storage.toList(), request.requestedPermissions.toList())
        // Without the permission, the screen shows its request view.
        assertTrue(main.findViewById<View>(R.id.tv_request_per_fm2).isShown)
        shadowOf(app).grantPermissions(*storage)
        // IntArray(2) holds two zeros, PERMISSION_GRANTED for both permissions.
        main.onRequestPermissionsResult(request.requestCode, storage, IntArray(2))
        // Granted, the screen loads its recent files.
        val rows = main.findViewById<RecyclerView>(R.id.rv_main_storage_fm2).adapter!!
        // A row of TYPE_GROUP in the adapter is taken as the sign that recent files have loaded.
        val recentShown = { (0 until rows.itemCount).any { rows.getItemViewType(it) == MainStorageAdapter.TYPE_GROUP } }
        waitFor(recentShown)
        assertTrue(recentShown())
    }

    @Test
    fun tilesOpenListsOfTheirOwnFiles() {
        // Each tile's list holds the entries of its own kind; the documents tile also takes the
        // zip, so its names are sorted before they are compared.
        assertEquals(listOf("game.apk"), shown(R.id.ll_jump_apks_fm2))
        assertEquals(listOf("photos.zip"), shown(R.id.ll_jump_archives_fm2))
        assertEquals(listOf("photos.zip", "report.pdf"), shown(R.id.ll_jump_doc_fm2).sorted())
        assertEquals(listOf("song.mp3"), shown(R.id.ll_jump_audio_fm2))
        // convertData turns the audio/mpeg mime type into the label "MP3".
        assertEquals("MP3", AudioFragment().convertData(MediaItem2(mimeType = "audio/mpeg")))
        // The recently-added loader returns all four entries; their names are flattened and
        // sorted.
        assertEquals(listOf("game.apk", "photos.zip", "report.pdf", "song.mp3"), RecentAddLoader.load(app).flatMap { it.items }.map { it.name }.sorted())
    }

    @Test
    fun archiveRowsTakeTheListsWidthAndAZipOpensInTheExtractDialog() {
        assertEquals(listOf("photos.zip"), shown(R.id.ll_jump_archives_fm2))
        val rows = (screen() as BaseMediaFragment).bind!!.rvMediaFm2
        // Position 1 is the first file row, after the group row at 0.
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(rows.width, row.width)
        row.performClick()
        idle()
        // A tap on a zip shows DecompressionFragmentDialog under its tag in the activity's
        // fragment manager.
        assertTrue(main.supportFragmentManager.findFragmentByTag(DecompressionFragmentDialog.dialogTag()) is DecompressionFragmentDialog)
    }

    @Test
    fun imagesTileAsksForWhatTheGalleryReadsThenOpensIt() {
        val media = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The images tile asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, not for storage.
        main.findViewById<View>(R.id.ll_jump_image_fm2).performClick()
        idle()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(media.toList(), request.requestedPermissions.toList())
        // The user grants them; the gallery, a declared activity, opens (Robolectric's permission dialog is none).
        shadowOf(app).grantPermissions(*media)
        // Starting an undeclared activity would now throw, so the gallery launch must resolve.
        shadowOf(app).checkActivities(true)
        // The two zeros grant both media permissions.
        main.onRequestPermissionsResult(request.requestCode, media, IntArray(2))
        idle()
        assertEquals(LibHomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun audioPlaysInTheMiniPlayerWithPauseNextAndClose() {
        FilesProvider.add(app, "tune.mp3", "audio/mpeg", mediaType = 2)
        FilesProvider.add(app, "zong.mp3", "audio/mpeg", mediaType = 2)
        // Every MediaPlayer source reports 60 seconds and no preparation delay, so playback can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        assertEquals(listOf("song.mp3", "tune.mp3", "zong.mp3"), shown(R.id.ll_jump_audio_fm2))
        val list = screen() as AudioFragment
        val bar = list.bind!!.includeBottomMusicFm2
        // Position 1 is song.mp3's row, and tapping it starts playback.
        list.bind!!.rvMediaFm2.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val player = list.musicHelper!!
        assertEquals("song.mp3" to true, player.current()?.name to player.isPlaying())
        bar.ivStartStop.performClick()
        assertFalse(player.isPlaying())
        bar.ivNext.performClick()
        // Next moves to tune.mp3 and plays it, although the player was paused.
        assertEquals("tune.mp3" to true, player.current()?.name to player.isPlaying())
        bar.root.findViewById<View>(R.id.iv_close_m_f).performClick()
        // Closing clears the current track and hides the bar.
        assertEquals(null to View.GONE, player.current() to bar.root.visibility)
    }

    @Test
    fun aListReloadsWhenMediaStoreChanges() {
        assertEquals(listOf("song.mp3"), shown(R.id.ll_jump_audio_fm2))
        FilesProvider.add(app, "tune.mp3", "audio/mpeg", mediaType = 2)
        // Notifies observers of the files uri, as MediaStore does after a change.
        app.contentResolver.notifyChange(MediaStore.Files.getContentUri("external"), null)
        val list = screen() as AudioFragment
        // Waits until the list has reloaded with two entries.
        waitFor { files(list).size == 2 }
        assertEquals(listOf("song.mp3", "tune.mp3"), files(list))
    }

    @Test
    fun filesSelectedInAListAreCopiedThroughTheFolderBrowser() {
        // Clears any clip an earlier test left, so hasClip below reflects only this copy.
        ClipManager.clear()
        assertEquals(listOf("song.mp3"), shown(R.id.ll_jump_audio_fm2))
        val list = screen() as AudioFragment
        // The row's select icon starts selection mode and shows the bottom action bar.
        list.bind!!.rvMediaFm2.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_select_media_rf).performClick()
        assertEquals(View.VISIBLE, list.bind!!.bottomSelectAction.root.visibility)
        // Setting selectedItemId fires the bottom navigation's listener, as a tap would.
        list.bind!!.bottomSelectAction.bottomNav.selectedItemId = R.id.menu_copy_file_b_fm
        idle()
        assertTrue(ClipManager.hasClip())
        // The copy continues in the folder browser, where the target is picked.
        assertTrue(screen() is FolderFragment)
    }

    @Test
    fun renameFromAListsMoreMenuEditsTheNameWithoutItsSuffix() {
        val tune = FilesProvider.add(app, "tune.mp3", "audio/mpeg", mediaType = 2)!!
        assertEquals(listOf("song.mp3", "tune.mp3"), shown(R.id.ll_jump_audio_fm2))
        shadowOf(app).checkActivities(true)
        // The dialog offers "song", the name without ".mp3"; the saved name gets the suffix back.
        assertEquals("song", rename(1, "hymn"))
        // shown reopens the tile on each round, so each check reads a freshly loaded list.
        waitFor { shown(R.id.ll_jump_audio_fm2).contains("hymn.mp3") }
        assertEquals(listOf("hymn.mp3", "tune.mp3"), shown(R.id.ll_jump_audio_fm2))

        // Another app's file: MediaStore refuses the write until the user agrees, and then the rename is made again.
        FilesProvider.locked += ContentUris.parseId(tune)
        // tune's id is in locked, so FilesProvider.update throws RecoverableSecurityException and
        // the screen starts its consent intent.
        rename(2, "air")
        waitFor { shadowOf(main).lastIntentSenderRequest != null }
        // Unlocks the row before the result arrives, so the repeated write is accepted.
        FilesProvider.locked.clear()
        // An OK from the consent screen makes the rename run again, and the dialog that then shows
        // is confirmed next.
        shadowOf(main).callOnActivityResult(shadowOf(main).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shown(R.id.ll_jump_audio_fm2).contains("air.mp3") }
        // Both renamed files, compared in sorted order.
        assertEquals(listOf("air.mp3", "hymn.mp3"), shown(R.id.ll_jump_audio_fm2).sorted())
    }

    /** Renames the open list's row at [position] through the selection bar's More menu; returns the name the dialog offered. */
    private fun rename(position: Int, name: String): String {
        val list = screen() as AudioFragment
        // The rename acts on the row selected here before More is chosen.
        list.bind!!.rvMediaFm2.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_select_media_rf).performClick()
        list.bind!!.bottomSelectAction.bottomNav.selectedItemId = R.id.menu_more_file_fm
        idle()
        tapPopupMenuItem(R.id.menu_rename_fm2)
        // The rename dialog appears after the popup click, so the helper waits for it to show.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = dialog.findViewById<EditText>(R.id.edt_c_d_fm)!!
        // The field's initial text is what the helper returns.
        val offered = field.text.toString()
        field.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return offered
    }

    @Test
    fun searchFindsByPartOfTheNameOrNothing() {
        // query is called directly on the SearchFragment that the search opened; "port" is part of
        // report.pdf.
        assertEquals(listOf("report.pdf"), names(search("port").query(app)))
        // A text that matches no name gives an empty list.
        assertEquals(emptyList<String>(), names(search("zzz").query(app)))
    }

    @Test
    fun openingAFileStartsItsViewerAndRecordsItAsRecent() {
        val report = search("report").query(app).single()
        // join waits for the insert job, so the recent row exists before it is checked.
        runBlocking { RecentHelper.addRecent(report).join() }
        OtherHelper.openFile(main, report)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The view intent carries the file's mime type.
        assertEquals("application/pdf", intent.type)
        // The first entry in recents is report.pdf.
        assertEquals("report.pdf", runBlocking { AppDatabase.instance.recentDao().flowRecentAfter(0).first() }.first().name)
    }
}
