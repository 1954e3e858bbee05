/*
 * Drives FolderFragment through a NavHostFragment on a bare AppCompatActivity, with real files
 * under the emulated external root and a fake MediaStore that accepts inserts and lists nothing.
 * setUp runs before each test: it registers that provider, grants all-files access and clears the
 * shared clip, so no earlier test's clip leaks in. Paging is checked by the identity of the
 * primary navigation fragment. Lists are read by laying out the RecyclerView and reading each
 * row's name view. Database and suspend helpers are called directly where the UI path adds
 * nothing.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import android.os.Environment
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.convert.getFileFavoriteId
import app.filesystem.local.FileNode
import app.filesystem.local.LocalFileDocument
import app.folder.action.ClipManager
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.other.ClipType
import com.quavitia.tools.filemanager.two.ui.other.PropertiesDialog
import com.quavitia.tools.filemanager.two.ui.other.deleteMFileSuspend
import com.quavitia.tools.filemanager.two.ui.other.pastWaitDialog
import com.quavitia.tools.filemanager.two.ui.other.renameFileItem
import com.quavitia.tools.filemanager.two.ui.other.PastState
import com.quavitia.tools.filemanager.two.ui.other.showRenameDialogForFile
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The folder browser on files in external storage: browse in and back, copy and move with paste,
 * new folder, rename, delete to the recycle bin or for good, properties, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class FolderBrowserTest {
    /**
     * Every test creates its files under this root, and openStorage opens the page on it.
     */
    private val root: File = Environment.getExternalStorageDirectory()
    /**
     * Set only by openStorage, so page() and any navigation check need that call first.
     */
    private lateinit var host: NavHostFragment

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app op for this uid and package: MODE_ALLOWED when granted,
     * MODE_ERRORED otherwise.
     */
    private fun allFilesAccess(granted: Boolean) {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // Environment.isExternalStorageManager asks about the first external volume.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated")
        val appOps = context.getSystemService(android.app.AppOpsManager::class.java)
        appOps.setMode(
            android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), context.packageName,
            if (granted) android.app.AppOpsManager.MODE_ALLOWED else android.app.AppOpsManager.MODE_ERRORED
        )
    }

    /** MediaStore as an app with all-files access sees it: rows for any path, nothing to list. */
    class MediaRows : android.content.ContentProvider() {
        /**
         * Each insert returns the given uri with the next id appended, starting at 1, so every
         * insert gets a distinct row uri.
         */
        private var next = 0L
        override fun onCreate() = true
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = android.content.ContentUris.withAppendedId(uri, ++next)
        /**
         * A null cursor means MediaStore lists nothing, so pages must be built from the file
         * system.
         */
        override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): android.database.Cursor? = null
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: android.net.Uri): String? = null
    }

    @Before
    fun setUp() {
        // Registered anew before each test, so MediaStore writes during copy, move or rename get
        // back a row uri.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, MediaRows())
        // The user granted all-files access, so a paste may go into any folder.
        allFilesAccess(true)
        root.mkdirs()
        // ClipManager is reached statically and outlives a single test, so a leftover clip would
        // otherwise reach the next test's paste.
        ClipManager.clear()
    }

    /** Room refuses the main thread, which is the test's. */
    private fun <T> io(block: () -> T): T = runBlocking(kotlinx.coroutines.Dispatchers.IO) { block() }

    /**
     * Creates any missing parent folders first; the default content is the one character "x".
     */
    private fun file(path: String, text: String = "x") = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    /** Waits for the page's IO work (listing, paste) while running the main looper. */
    private fun idleUntil(done: () -> Boolean) {
        // 500 rounds of idling and 10 ms sleeps, about 5 s; on timeout it returns without failing,
        // and the caller's assertion reports the state.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** The folder page as the main screen's storage entry opens it: FolderDirections.actionToFolder. */
    private fun openStorage(): FolderFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.nav_graph_fm2)
        graph.setStartDestination(R.id.folderFragment)
        // rootPath and path are both the root, so the page starts at the top of the storage root.
        host.navController.setGraph(graph, bundleOf("rootPath" to root.path, "path" to root.path))
        // A non-null currentNode shows the start page has its folder; without this wait, page()
        // could cast a fragment that is not yet a FolderFragment.
        idleUntil { host.childFragmentManager.primaryNavigationFragment.let { it is FolderFragment && it.currentNode() != null } }
        return page()
    }

    /**
     * The cast throws if the current destination is not a FolderFragment, for example after
     * navigating to another screen.
     */
    private fun page() = host.childFragmentManager.primaryNavigationFragment as FolderFragment

    /**
     * Waits until the adapter has items, then reads the name of every row; an empty folder waits
     * out the timeout and gives an empty list.
     */
    private fun names(page: FolderFragment): List<String> {
        val recycler = page.binding!!.mediaRecycler
        idleUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        // Measuring with zero specs and laying out at 1080×1920 makes the RecyclerView create and
        // bind view holders, which have no window to trigger that here.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.adapter!!.itemCount).map { recycler.viewAt(it).findViewById<TextView>(R.id.tv_name_folder_fm2).text.toString() }
    }

    /**
     * Lays the list out again before each lookup because earlier clicks may have changed it; the
     * !! throws for a position whose row falls outside the 1920 px layout.
     */
    private fun RecyclerView.viewAt(position: Int): android.view.View {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun browseIntoAFolderAndBack() {
        file("Docs/a.txt")
        file("b.txt")
        val start = openStorage()
        assertEquals(listOf("Docs", "b.txt"), names(start))

        // Row 0 is Docs; clicking a folder row moves to a new FolderFragment for it.
        start.binding!!.mediaRecycler.viewAt(0).performClick()
        // Compared by identity, since the new page has the same class and destination as the old
        // one.
        idleUntil { page() !== start }
        val docs = page()
        assertEquals(listOf("a.txt"), names(docs))
        // The path bar shows the storage root, then Docs.
        assertEquals(2, docs.binding!!.pathFolderRecycler.adapter!!.itemCount)

        // The back press pops to a new page for the root, under the same folderFragment
        // destination id.
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        idleUntil { page() !== docs }
        assertEquals(R.id.folderFragment, host.navController.currentDestination!!.id)
        assertEquals(listOf("Docs", "b.txt"), names(page()))
    }

    @Test
    fun openingAFileRecordsItAsRecent() {
        file("notes.txt")
        val page = openStorage()
        page.binding!!.mediaRecycler.viewAt(names(page).indexOf("notes.txt")).performClick()
        // Takes the first emission of every recent entry after time 0 and keeps each entry's path.
        val recent = { runBlocking { AppDatabase.getDatabase().recentDao().flowRecentAfter(0).first() }.map { it.data } }
        idleUntil { File(root, "notes.txt").path in recent() }
        assertTrue(File(root, "notes.txt").path in recent())
    }

    /**
     * Long-pressing each position selects it; setting selectedItemId on the selection bar's
     * BottomNavigationView fires its listener for that copy or move action.
     */
    private fun selectAndClip(page: FolderFragment, menuId: Int, vararg positions: Int) {
        val recycler = page.binding!!.mediaRecycler
        positions.forEach { recycler.viewAt(it).performLongClick() }
        page.binding!!.bottomSelectAction.bottomNav.selectedItemId = menuId
    }

    @Test
    fun copyThenMoveTwoFilesIntoAnotherFolder() {
        // The hidden .keep file makes Target a folder, listed at position 0 ahead of one.txt and
        // two.txt at 1 and 2.
        file("Target/.keep")
        file("one.txt", "1")
        file("two.txt", "2")
        val start = openStorage()
        assertEquals(listOf("Target", "one.txt", "two.txt"), names(start))
        selectAndClip(start, R.id.menu_copy_file_b_fm, 1, 2)
        start.binding!!.mediaRecycler.viewAt(0).performClick()
        idleUntil { page() !== start }
        val target = page()
        // Called only to wait until the target page has listed its folder before the paste.
        names(target)
        shadowOf(host.requireActivity()).clickMenuItem(R.id.menu_paste_fm2)
        // Waits for both the last copied file and a toast, so the paste has finished.
        idleUntil { File(root, "Target/two.txt").exists() && ShadowToast.getTextOfLatestToast() != null }
        assertEquals("2", File(root, "Target/two.txt").readText())
        assertTrue(File(root, "Target/one.txt").exists())
        // A copy leaves the source in place, which is why the move below runs into names already
        // taken.
        assertTrue(File(root, "one.txt").exists())

        // Move: the files arrive under free names (the copies are there) and leave their folder.
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        idleUntil { page() !== target }
        val back = page()
        assertEquals(listOf("Target", "one.txt", "two.txt"), names(back))
        selectAndClip(back, R.id.menu_move_file_fm, 1, 2)
        back.binding!!.mediaRecycler.viewAt(0).performClick()
        idleUntil { page() !== back }
        names(page())
        shadowOf(host.requireActivity()).clickMenuItem(R.id.menu_paste_fm2)
        idleUntil { !File(root, "two.txt").exists() }
        assertFalse(File(root, "one.txt").exists())
        // Five entries: .keep, the copied one.txt and two.txt, and the two moved files under other
        // names.
        assertEquals(5, File(root, "Target").list()!!.size)
    }

    @Test
    fun movingAFolderLeavesNoEmptyFolderBehind() {
        file("Trip/p.txt")
        val page = openStorage()
        // The clip holds the whole Trip folder as a move; the empty lambda is the callback.
        ClipManager.replaceClip(ClipType.Move, listOf(LocalFileDocument(File(root, "Trip")))) {}
        var state: PastState? = null
        // pastWaitDialog suspends, so it runs on the page's lifecycleScope, and state is only set
        // after it returns.
        page.lifecycleScope.launch { state = page.pastWaitDialog(LocalFileDocument(File(root, "Album").apply { mkdirs() })) }
        idleUntil { state != null }
        assertEquals(PastState.Success, state)
        assertTrue(File(root, "Album/Trip/p.txt").exists())
        // After a successful folder move the source folder is gone, not just emptied.
        assertFalse(File(root, "Trip").exists())
    }

    @Test
    fun pasteOutsideTheAllowedFoldersIsRefusedWithoutAllFilesAccess() {
        // Overrides setUp's grant before the page opens, so the paste runs without all-files
        // access.
        allFilesAccess(false)
        val photo = LocalFileDocument(file("p.jpg"))
        val page = openStorage()
        ClipManager.replaceClip(ClipType.Copy, listOf(photo)) {}
        var state: PastState? = null
        page.lifecycleScope.launch { state = page.pastWaitDialog(LocalFileDocument(File(root, "Documents").apply { mkdirs() })) }
        idleUntil { state != null }
        // Documents is refused without all-files access, and the paste reports Fail.
        assertEquals(PastState.Fail, state)
        // The clip stays for a paste into Pictures or DCIM.
        assertTrue(ClipManager.hasClip())
        state = null
        page.lifecycleScope.launch { state = page.pastWaitDialog(LocalFileDocument(File(root, "Pictures").apply { mkdirs() })) }
        idleUntil { state != null }
        // The same clip pasted into Pictures succeeds and lands as Pictures/p.jpg.
        assertEquals(PastState.Success, state)
        assertTrue(File(root, "Pictures/p.jpg").exists())
    }

    @Test
    fun newFolderFromTheMenu() {
        val page = openStorage()
        shadowOf(host.requireActivity()).clickMenuItem(R.id.menu_new_folder_fm2)
        shadowOf(Looper.getMainLooper()).idle()
        // The newest dialog is taken to be the one the menu just opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edt_c_d_fm)!!.setText("Notes")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The folder exists on disk, and the page's list shows it without any other refresh.
        assertTrue(File(root, "Notes").isDirectory)
        assertTrue(names(page).contains("Notes"))
    }

    @Test
    fun renameUpdatesTheFavoriteAndAnEmptyNameIsRefused() {
        val node = LocalFileDocument(file("old.txt"))
        io { AppDatabase.getDatabase().favoriteDao().addFile(node) }
        // Waits for FavoriteHelper's reload to finish before the favorite id of the node is read.
        runBlocking { FavoriteHelper.reload().join() }
        // The !! throws if the file was not recorded as a favorite.
        val id = node.getFileFavoriteId()!!
        runBlocking { renameFileItem(node, "new.txt") }
        assertTrue(File(root, "new.txt").exists())
        assertFalse(File(root, "old.txt").exists())
        // The favorite keeps its id through the rename and only its path changes, so exactly one
        // row with that id must remain.
        val favorite = io { AppDatabase.getDatabase().favoriteDao().getAllFavorites() }.single { it.favoriteId == id }
        assertEquals(File(root, "new.txt").path, favorite.data)

        // A folder's rename moves the favorites under it, not those of a folder whose name starts alike.
        val dao = AppDatabase.getDatabase().favoriteDao()
        // "AB" starts with the same string as "A", so a plain string-prefix match on the path
        // would wrongly move AB/y.txt as well.
        io { dao.addFile(LocalFileDocument(file("A/x.txt"))); dao.addFile(LocalFileDocument(file("AB/y.txt"))) }
        runBlocking { renameFileItem(LocalFileDocument(File(root, "A")), "C") }
        val paths = io { dao.getAllFavorites() }.map { it.data }
        assertTrue(File(root, "C/x.txt").path in paths)
        assertTrue(File(root, "AB/y.txt").path in paths)

        // Through the rename dialog, an empty name changes nothing.
        val page = openStorage()
        LocalFileDocument(File(root, "new.txt")).showRenameDialogForFile(page) {}
        // Advances the looper clock by 500 ms instead of a plain idle, so posted delays up to that
        // length also run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edt_c_d_fm)!!.setText("")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The empty name gives the main_name_noempty toast, and new.txt keeps its name.
        assertEquals(page.getString(R.string.main_name_noempty), ShadowToast.getTextOfLatestToast())
        assertTrue(File(root, "new.txt").exists())
    }

    @Test
    fun deleteToTheRecycleBinOrForGood() {
        val kept = LocalFileDocument(file("kept.txt", "keep me"))
        val gone = LocalFileDocument(file("gone.txt"))
        val recycle = AppDatabase.getDatabase().recycleDao()
        // The second value of the pair lists the items that went to the recycle bin; true asks for
        // the bin.
        val (_, toBin) = runBlocking { listOf(kept).deleteMFileSuspend(true) }
        assertEquals(1, toBin.size)
        assertFalse(File(root, "kept.txt").exists())
        val row = io { recycle.queryAll() }.single()
        assertEquals(File(root, "kept.txt").path, row.data)
        // The bin's row keeps the original path in data and the file's current location in
        // nowPath, where the content survives.
        assertEquals("keep me", File(row.nowPath).readText())

        // false deletes for good: the file goes and the bin still holds only the one earlier row.
        runBlocking { listOf(gone).deleteMFileSuspend(false) }
        assertFalse(File(root, "gone.txt").exists())
        assertEquals(1, io { recycle.queryAll() }.size)
    }

    @Test
    fun propertiesShowSizeAndPath() {
        val node = LocalFileDocument(file("size.txt", "12345"))
        val page = openStorage()
        PropertiesDialog.newInstance(listOf<FileNode>(node)).show(page.parentFragmentManager, "info")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.parentFragmentManager.findFragmentByTag("info") as PropertiesDialog
        val pages = dialog.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_info_fm)
        // ViewPager2 creates its pages only when laid out, so the info views below exist only
        // after this.
        pages.measure(0, 0); pages.layout(0, 0, 1080, 1920)
        // toString on a null text gives "null", so a missing view fails the comparison rather than
        // throwing.
        val text = dialog.requireView().findViewById<TextView>(R.id.tv_info_path_fm2)?.text.toString()
        assertEquals(page.getString(R.string.info_path_fm2, node.getPath()), text)
        assertEquals(
            page.getString(R.string.info_size_fm2, android.text.format.Formatter.formatFileSize(page.requireContext(), 5)),
            dialog.requireView().findViewById<TextView>(R.id.tv_info_size_fm2)?.text.toString()
        )
    }
}
