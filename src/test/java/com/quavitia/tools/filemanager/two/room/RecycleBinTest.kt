/*
 * Drives the recycle bin through the main screen. deleteToBin runs the delete action, confirms the
 * dialog and waits until the file is gone and recorded in the bin table. The test then opens the
 * bin from the drawer and uses act to select a row and fire a bottom-bar action. Recovering
 * restores the original path and content, while deleting for good removes the bin's copy and its
 * row. idleUntil advances the looper and sleeps until a condition holds, and rows reads the table
 * on the IO dispatcher.
 */
package com.quavitia.tools.filemanager.two.room

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.filesystem.local.LocalFileDocument
import app.media.files.LargeFileItem
import app.media.files.mediaItem
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.folder.FolderBrowserTest
import com.quavitia.tools.filemanager.two.ui.media.RecycleFragment
import com.quavitia.tools.filemanager.two.ui.media.rvMediaFm2
import com.quavitia.tools.filemanager.two.ui.other.deleteMFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Files deleted to the recycle bin are listed on its screen, recovered to their paths or deleted for good. */
@RunWith(RobolectricTestRunner::class)
class RecycleBinTest {
    private val root: File = Environment.getExternalStorageDirectory()

    /**
     * Up to 500 rounds of 10 ms looper time and 10 ms sleep; it returns quietly at the limit, so
     * the assertions that follow decide the outcome.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            // The screen reloads half a second after a delete: the clock moves on as the looper runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun rows() = runBlocking(Dispatchers.IO) { AppDatabase.instance.recycleDao().queryAll() }

    /** The delete action's dialog, left on "keep in the recycle bin". */
    private fun deleteToBin(main: MainActivity, file: File) {
        // The navigation host's primary fragment is the current screen, which the delete action
        // needs.
        val screen = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!.childFragmentManager.primaryNavigationFragment!!
        // The item is wrapped as a local document, and the completion callback is left empty.
        listOf(LocalFileDocument(file)).deleteMFile(screen) {}
        // Idling lets the delete dialog appear before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both conditions must hold: the file has left its path and the bin table has its original
        // path.
        idleUntil { !file.exists() && rows().any { it.data == file.path } }
    }

    /** Taps the select mark of the row named [name], then [action] in the selection bar. */
    private fun act(page: RecycleFragment, name: String, action: Int) {
        val list = page.bind!!.rvMediaFm2
        idleUntil { page.adapter!!.data.isNotEmpty() }
        // Zero measure specs are UNSPECIFIED, and the layout gives the list room to create view
        // holders for its rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Only rows with a view holder are searched; the row whose title equals name is used.
        val row = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.tv_media_title_fm2)?.text == name }
        row.findViewById<View>(R.id.iv_select_media_rf).performClick()
        // Setting the selected item on the bottom bar runs the chosen action on the selected row.
        page.getBottom()!!.selectedItemId = action
    }

    /** The names the screen shows; an empty bin shows its empty state instead of the list. */
    private fun shown(page: RecycleFragment) =
        if (page.bind!!.emptyState.root.visibility == View.VISIBLE) emptyList()
        else page.adapter!!.data.filterIsInstance<LargeFileItem>().map { it.mediaItem.name }

    @Test
    fun deletedFileIsListedAndRecoveredAnotherDeletedForGood() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // FolderBrowserTest's media provider stands in for MediaStore queries while the screens
        // load.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, FolderBrowserTest.MediaRows())
        val kept = File(root, "bin/kept.txt").apply { parentFile!!.mkdirs(); writeText("keep me") }
        val gone = File(root, "bin/gone.txt").apply { writeText("drop me") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        deleteToBin(main, kept)
        deleteToBin(main, gone)

        // The drawer opens the recycle bin, which lists both.
        main.binding.navView.menu.performIdentifierAction(R.id.recycleFragment, 0)
        idleUntil { main.navController.currentDestination?.id == R.id.recycleFragment }
        val page = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!.childFragmentManager.primaryNavigationFragment as RecycleFragment
        idleUntil { page.adapter?.data?.isNotEmpty() == true }
        assertTrue(shown(page).containsAll(listOf("kept.txt", "gone.txt")))

        act(page, "kept.txt", R.id.menu_recover_file_fm)
        idleUntil { kept.exists() }
        assertEquals("keep me", kept.readText())
        assertFalse(rows().any { it.data == kept.path })

        // nowPath is where the bin keeps its copy; it must exist before being deleted for good.
        val copy = File(rows().first { it.data == gone.path }.nowPath)
        assertTrue(copy.exists())
        act(page, "gone.txt", R.id.menu_un_delete_fm)
        idleUntil { !copy.exists() }
        // Neither the copy nor the original may remain after a delete for good.
        assertFalse(copy.exists() || gone.exists())
        assertFalse(rows().any { it.data == gone.path })
        // The screen reloads after the action, so the list is awaited before both names are
        // checked as gone.
        idleUntil { "gone.txt" !in shown(page) }
        assertTrue(shown(page).none { it == "kept.txt" || it == "gone.txt" })
    }
}
