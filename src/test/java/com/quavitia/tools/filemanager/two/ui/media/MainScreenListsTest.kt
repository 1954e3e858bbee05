package com.quavitia.tools.filemanager.two.ui.media

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import app.convert.MediaItem2
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.RecentHelper
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.other.OtherHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's tiles and search box open lists of the files MediaStore holds; opening a file. */
@RunWith(RobolectricTestRunner::class)
class MainScreenListsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(FilesProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        FilesProvider.add(app, "game.apk", "application/vnd.android.package-archive")
        FilesProvider.add(app, "photos.zip", "application/zip")
        FilesProvider.add(app, "report.pdf", "application/pdf")
        FilesProvider.add(app, "song.mp3", "audio/mpeg", mediaType = 2)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun screen() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!
        .childFragmentManager.primaryNavigationFragment

    private fun names(list: Collection<MediaItem2>) = list.map { it.name }

    private fun openTile(id: Int): QueryMediaFragment {
        main.navController.popBackStack(R.id.mainFragment, false)
        idle()
        main.findViewById<android.view.View>(id).performClick()
        idle()
        return screen() as QueryMediaFragment
    }

    private fun search(text: String): SearchFragment {
        main.navController.popBackStack(R.id.mainFragment, false)
        idle()
        main.findViewById<EditText>(R.id.edt_main_storage_search).apply {
            setText(text)
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }
        idle()
        return screen() as SearchFragment
    }

    @Test
    fun tilesOpenListsOfTheirOwnFiles() {
        assertEquals(listOf("game.apk"), names(openTile(R.id.ll_jump_apks_fm2).query(app)))
        assertEquals(listOf("photos.zip"), names(openTile(R.id.ll_jump_archives_fm2).query(app)))
        assertEquals("MP3", AudioFragment().convertData(MediaItem2(mimeType = "audio/mpeg")))
    }

    @Test
    fun searchFindsByPartOfTheNameOrNothing() {
        assertEquals(listOf("report.pdf"), names(search("port").query(app)))
        assertEquals(emptyList<String>(), names(search("zzz").query(app)))
    }

    @Test
    fun openingAFileStartsItsViewerAndRecordsItAsRecent() {
        val report = search("report").query(app).single()
        runBlocking { RecentHelper.addRecent(report).join() }
        OtherHelper.openFile(main, report)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        assertEquals("report.pdf", runBlocking { AppDatabase.instance.recentDao().flowRecentAfter(0).first() }.first().name)
    }
}
