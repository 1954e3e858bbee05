/*
 * Tests the favorites screen reached from MainActivity's favorites tile. Each test stores
 * favorites first, through the favorite DAO on Dispatchers.IO. It then opens the screen with
 * openFavorites, which polls until the FavoritePaperFragment is primary and its lists meet a
 * condition. Rows are picked by long-pressing their title on the current tab, and actions are
 * fired by setting the selection bar's selected item. The databases are shared by other tests in
 * this JVM, so every list is filtered to this test's own files before it is compared.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.Manifest
import android.database.MatrixCursor
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns.*
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.filemanager.binding.FavoritePaperBinding
import app.filesystem.local.LocalFileDocument
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.convertToMediaData
import com.quavitia.tools.filemanager.two.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset

/** The favorites screen from the main screen's tile: favorites under their tabs, one unfavorited. */
@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Waits for the screen's IO work while running the main looper. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Fetched on each call from the database's shared instance.
     */
    private fun dao() = AppDatabase.instance.favoriteDao()

    /**
     * Set only inside openFavorites' polling and null until the favorites fragment is primary, so
     * selectAndTap and the names helpers need openFavorites first.
     */
    private var screen: FavoritePaperFragment? = null

    /** From the main screen's favorites tile, until the screen's lists satisfy [loaded]. */
    private fun openFavorites(loaded: () -> Boolean) {
        // After setup, the looper is idled so the main screen finishes its first layout before the
        // tile is clicked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<android.view.View>(R.id.ll_jump_favorite_fm2).performClick()
        idleUntil {
            // Looked up again each round, because the primary fragment changes only once
            // navigation from the click completes.
            screen = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!
                .childFragmentManager.primaryNavigationFragment as? FavoritePaperFragment
            // The list for type 0, the All tab, must be non-null before loaded is even asked.
            screen?.getItemsByType(0) != null && loaded()
        }
    }

    /** Long-presses the row [name] on the current tab, then taps [itemId] in the selection bar. */
    private fun selectAndTap(name: String, itemId: Int) {
        val list = screen!!.getCurrentFragment()!!.requireView().findViewById<RecyclerView>(R.id.rv_favorite_fm2)
        // Layout makes the list create its child rows, and only these laid-out children are
        // searched below.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_media_title_fm2).text == name }.performLongClick()
        // The binding is built again from the screen's view, since the test has no handle on the
        // fragment's own binding.
        FavoritePaperBinding.bind(screen!!.requireView()).bottomSelectAction.root
            .findViewById<BottomNavigationView>(R.id.bnv_bottom_select_action_fm2).selectedItemId = itemId
    }

    @Test
    fun favoritesShowUnderTheirTabsAndOneIsUnfavorited() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val root = Environment.getExternalStorageDirectory()
        val folder = File(root, "Trips").apply { mkdirs() }
        val image = File(root, "cat.png").apply { writeBytes(ByteArray(8)) }
        // As the folder browser's more menu stores a folder, and an image that MediaStore does not hold.
        runBlocking(Dispatchers.IO) { listOf(folder, image).forEach { dao().addFile(LocalFileDocument(it)) } }

        // Other tests in this JVM share the databases: only this test's favorites are counted.
        fun names(i: Int) = screen!!.getItemsByType(i)!!.map { it.name }.filter { it == "Trips" || it == "cat.png" }.toSet()
        openFavorites { names(0).size == 2 }
        val binding = FavoritePaperBinding.bind(screen!!.requireView())
        val tabs = binding.favoritePaperTabs
        // Tab titles come from each tab's custom view, so tabs are found by title rather than by a
        // fixed position.
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title_fm2).text.toString() }
        val folderTab = titles.indexOf("Folder")
        val imageTab = titles.indexOf("Image")
        assertEquals("All", titles[0])
        assertEquals(setOf("Trips"), names(folderTab))
        assertEquals(setOf("cat.png"), names(imageTab))
        // The tab's count shows the size of its full list, other tests' favorites included, not
        // the filtered set.
        assertEquals(screen!!.getItemsByType(imageTab)!!.size.toString(),
            tabs.getTabAt(imageTab)!!.customView!!.findViewById<TextView>(R.id.tv_tab_sum_fm2).text.toString())

        // On the image tab: select the image (long press on its row), then unfavorite from the bar.
        binding.favoritePaperPager.currentItem = imageTab
        shadowOf(Looper.getMainLooper()).idle()
        selectAndTap("cat.png", R.id.menu_un_favorite_fm)
        // Reads every stored favorite path from the database, on IO because Room refuses the main
        // thread.
        val left = { runBlocking(Dispatchers.IO) { dao().getAllFavorites() }.map { it.data } }
        idleUntil { image.path !in left() }
        // The folder's favorite remains while the image's is gone.
        assertEquals(listOf(true, false), listOf(folder.path in left(), image.path in left()))
        assertEquals(setOf("Trips"), names(0))
    }

    @Test
    fun sortByDateOrdersByTheFilesDates() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val root = Environment.getExternalStorageDirectory()
        // Each file is dated 1 June of its year at midnight UTC, so any order by date is fixed by
        // the years alone.
        val years = mapOf("report.pdf" to 2019, "Trips" to 2021, "clip.mp4" to 2023, "notes.txt" to 2024)
        val files = years.map { (name, year) ->
            File(root, "Sorted/$name").apply {
                parentFile!!.mkdirs()
                if (name == "Trips") mkdirs() else writeBytes(ByteArray(8))
                setLastModified(LocalDate.of(year, 6, 1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
            }
        }
        // The folder browser stores milliseconds; the category lists store MediaStore rows, in seconds.
        val fromMediaStore = listOf("report.pdf", "clip.mp4")
        runBlocking(Dispatchers.IO) {
            // The id is the list index, 0 to 3; report.pdf and clip.mp4 become MediaStore rows
            // with ids 0 and 2.
            files.forEachIndexed { id, file ->
                if (file.name !in fromMediaStore) dao().addFile(LocalFileDocument(file))
                else MatrixCursor(arrayOf(_ID, MEDIA_TYPE, DATE_MODIFIED, SIZE, DISPLAY_NAME, DATA, RELATIVE_PATH, MIME_TYPE, TITLE)).run {
                    // The date is in seconds and the size 8 bytes; MIME type and title are left
                    // null.
                    addRow(arrayOf(id, 0, file.lastModified() / 1000, 8L, file.name, file.path, "Sorted/", null, null))
                    // Places the cursor on its one row before the conversion, whose result the !!
                    // requires to be non-null.
                    moveToFirst()
                    dao().addMedia(convertToMediaData(MediaStore.Files.getContentUri("external"))!!)
                }
            }
        }
        // Keeps only the four files of this test, matched by exact path.
        fun shown() = screen!!.getItemsByType(0)!!.filter { it.filePath() in files.map(File::getPath) }.map { it.name }
        openFavorites { shown().size == years.size }

        // The toolbar's sort: date, descending.
        FavoritePaperBinding.bind(screen!!.requireView()).toolbar.menu.performIdentifierAction(R.id.menu_sort_fm2, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RadioGroup>(R.id.rg_sort_type_lan)!!.check(R.id.rb_sort_date_lan)
        dialog.findViewById<RadioGroup>(R.id.rg_sort_order_lan)!!.check(R.id.rb_sort_desc_lan)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Descending by date gives 2024, 2023, 2021, 2019; the expected order alternates
        // folder-browser rows in milliseconds with MediaStore rows in seconds, so both must be
        // compared on one scale.
        assertEquals(listOf("notes.txt", "clip.mp4", "Trips", "report.pdf"), shown())
    }

    @Test
    fun renameFromTheSelectionBarsMoreMenu() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A favorite from the folder browser's more menu (notes.txt is another test's, in this JVM's shared database).
        val file = File(Environment.getExternalStorageDirectory(), "Stuff/todo.txt").apply { parentFile!!.mkdirs(); writeText("n") }
        // The name the file should have once it is renamed to "plan".
        val renamed = File(file.parent, "plan.txt")
        runBlocking(Dispatchers.IO) { dao().addFile(LocalFileDocument(file)) }
        // Counts only favorites in the Stuff folder, so other tests' favorites are ignored.
        fun shown() = screen!!.getItemsByType(0)!!.filter { it.filePath().startsWith(file.parent!!) }.map { it.name }
        openFavorites { shown() == listOf("todo.txt") }
        // With this on, Robolectric throws if an intent is started that no activity resolves,
        // instead of ignoring it.
        shadowOf(app).checkActivities(true)

        // Long-press todo.txt, then the bar's More, then Rename in its popup.
        selectAndTap("todo.txt", R.id.menu_more_file_fm)
        shadowOf(Looper.getMainLooper()).idle()
        tapPopupMenuItem(R.id.menu_rename_fm2)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

        // The dialog edits the name without its suffix.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the base name is typed; the .txt suffix is kept, giving plan.txt.
        dialog.findViewById<EditText>(R.id.edt_c_d_fm)!!.setText("plan")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { shown() == listOf("plan.txt") }
        assertEquals(listOf(true, false), listOf(renamed.exists(), file.exists()))
        assertEquals(listOf("plan.txt"), shown())
    }
}
