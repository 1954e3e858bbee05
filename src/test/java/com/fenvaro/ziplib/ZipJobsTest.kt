/*
 * Drives the archive jobs end to end on Robolectric with real files in a JUnit temporary folder.
 * Each test writes source files with file, runs compress or unzip through AppServices, and asserts
 * on the returned result, the archive's flags and the extracted bytes or names. Both helpers start
 * a new task id before the job, because every job is handed that id. The screen tests (the
 * decompression dialog, the compression activity and the media picker) finish their work off the
 * main thread, so waitFor alternates main-looper time with real sleeps until a condition holds.
 */
package com.fenvaro.ziplib

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import app.AppServices
import com.fenvaro.ziplib.ui.activity.CompressCompletedActivity
import com.fenvaro.ziplib.ui.activity.CompressionActivity
import com.fenvaro.ziplib.ui.dialog.DecompressionFragmentDialog
import com.fenvaro.ziplib.ui.utils.ZipUtils
import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.io.FileOutputStream
import adapters.FolderNodeAdapter
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.ziplib.ui.activity.LocalActivity
import com.fenvaro.ziplib.ui.fragment.LocalFragment
import selection.SelectionManager

@RunWith(RobolectricTestRunner::class)
class ZipJobsTest {

    /**
     * The annotation targets the getter so JUnit can see the rule; every test gets a fresh folder
     * that is removed after it.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    /** The device reports plenty of free storage (Robolectric's file systems report none). */
    @Before
    fun freeStorage() {
        // Gives both external storage and the app's files directory 1,000,000 blocks in total,
        // free and available, so any free-space check before a job passes.
        for (dir in listOf(android.os.Environment.getExternalStorageDirectory(), context.filesDir)) {
            ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000)
        }
    }

    /**
     * Creates missing parent folders, then writes (or overwrites) the text, and returns the file
     * so calls can be nested inside lists.
     */
    private fun file(dir: File, name: String, text: String) = File(dir, name).apply {
        parentFile?.mkdirs()
        writeText(text)
    }

    /**
     * The new id is the current count of tasks, and it is started before the job. The call must
     * return true, and the archive is expected at dest/name.
     */
    private fun compress(sources: List<File>, dest: File, name: String, password: String): File {
        val id = AppServices.tasks.size
        AppServices.startTask(id)
        assertTrue(AppServices.compress(context, sources.map { it.path }, dest.path, name, CompressionLevel.NORMAL, password, id) { _, _ -> })
        return File(dest, name)
    }

    /**
     * Returns the job's result rather than asserting it, so tests can check failures. The flag
     * after overwrite is false here; only the cancel test passes true.
     */
    private fun unzip(zip: File, target: File, password: String = "", overwrite: Boolean = false): ZipUtils.ZipResult {
        val id = AppServices.tasks.size
        AppServices.startTask(id)
        return AppServices.unzip(context, zip.path, target.path, overwrite, false, password, id) { _, _ -> }
    }

    /** Keeps the main looper running until [done] holds (the jobs work on background dispatchers). */
    private fun waitFor(done: () -> Boolean) {
        // The 10 s deadline is wall-clock time, not looper time.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Advancing the looper's clock runs delayed main-thread posts, and the short sleep
            // gives background dispatchers real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Checked once more after the deadline so a job that never finishes fails the test instead
        // of passing silently.
        assertTrue(done())
    }

    @Test
    fun compressTwoFilesThenExtractElsewhereGivesEqualBytes() {
        val src = tmp.newFolder("src")
        val a = file(src, "a.txt", "first file")
        // 6,000 characters of a repeated word, so the second entry is larger than the first and
        // compresses.
        val b = file(src, "b.bin", "second".repeat(1000))
        val zip = compress(listOf(a, b), tmp.newFolder("zips"), "two.zip", "")
        assertTrue(AppServices.isValidZip(zip.path))
        assertFalse(AppServices.isEncrypted(zip.path))

        val out = tmp.newFolder("out")
        // Extracts into a different folder from the sources, so equal bytes can only come from the
        // archive.
        assertEquals(ZipUtils.ZipResult.SUCCESS, unzip(zip, out))
        assertArrayEquals(a.readBytes(), File(out, "a.txt").readBytes())
        assertArrayEquals(b.readBytes(), File(out, "b.bin").readBytes())
    }

    @Test
    fun aesArchiveOpensWithItsPasswordOnly() {
        val src = tmp.newFolder("src")
        val secret = file(src, "secret.txt", "only with the password")
        // A non-empty password is what makes the archive encrypted, as the next assertion
        // requires.
        val zip = compress(listOf(secret), tmp.newFolder("zips"), "aes.zip", "s3cret")
        assertTrue(AppServices.isEncrypted(zip.path))

        val wrong = tmp.newFolder("wrong")
        assertEquals(ZipUtils.ZipResult.PASS_WORD_ERROR, unzip(zip, wrong, "nope"))
        // A wrong password may leave a file behind, but never one with the secret's content.
        assertFalse(File(wrong, "secret.txt").let { it.exists() && it.readText() == secret.readText() })

        val right = tmp.newFolder("right")
        assertEquals(ZipUtils.ZipResult.SUCCESS, unzip(right.let { zip }, right, "s3cret"))
        assertEquals(secret.readText(), File(right, "secret.txt").readText())
    }

    @Test
    fun extractingOntoTakenNamesRenamesOrOverwrites() {
        val src = tmp.newFolder("src")
        val zip = compress(listOf(file(src, "note.txt", "from the archive")), tmp.newFolder("zips"), "n.zip", "")
        val out = tmp.newFolder("out")
        file(out, "note.txt", "already here")

        // The existing note.txt is kept and the entry lands as note(1).txt. A second run picks the
        // next free number, note(2).txt.
        assertEquals(ZipUtils.ZipResult.SUCCESS, unzip(zip, out))
        assertEquals("already here", File(out, "note.txt").readText())
        assertEquals("from the archive", File(out, "note(1).txt").readText())
        assertEquals(ZipUtils.ZipResult.SUCCESS, unzip(zip, out))
        assertTrue(File(out, "note(2).txt").exists())

        // With overwrite on, the original name is replaced instead of a numbered copy being added.
        assertEquals(ZipUtils.ZipResult.SUCCESS, unzip(zip, out, overwrite = true))
        assertEquals("from the archive", File(out, "note.txt").readText())
    }

    @Test
    fun zipSlipEntryIsNotWrittenOutsideTheTarget() {
        val zip = tmp.newFile("slip.zip")
        // The archive is written directly with zip4j so an entry name can climb out with "../",
        // which compress cannot produce from real files.
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            for ((name, text) in listOf("../evil.txt" to "escaped", "fine.txt" to "inside")) {
                out.putNextEntry(ZipParameters().apply { fileNameInZip = name })
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
        // The target is nested one level inside "area", so an escaping entry would land in the
        // temporary folder where it can be checked.
        val target = File(tmp.newFolder("area"), "target").apply { mkdirs() }
        // The job still reports SUCCESS; only the escaping entry is absent, and the normal entry
        // is extracted.
        assertEquals(ZipUtils.ZipResult.SUCCESS, unzip(zip, target))
        assertFalse(File(target.parentFile, "evil.txt").exists())
        assertEquals("inside", File(target, "fine.txt").readText())
    }

    @Test
    fun cancelledExtractionKeepsTheArchive() {
        val src = tmp.newFolder("src")
        val zip = compress(listOf(file(src, "a.txt", "a"), file(src, "b.txt", "b")), tmp.newFolder("zips"), "c.zip", "")
        val id = AppServices.tasks.size
        AppServices.startTask(id)
        // The progress callback cancels the task at its first report, so the job must stop with
        // CANCEL and leave the archive in place.
        val result = AppServices.unzip(context, zip.path, tmp.newFolder("out").path, false, true, "", id) { _, _ -> AppServices.cancelTask(id) }
        assertEquals(ZipUtils.ZipResult.CANCEL, result)
        assertTrue(zip.exists())
    }

    @Test
    fun decompressionDialogExtractsIntoItsTargetFolder() {
        val zip = compress(listOf(file(tmp.newFolder("src"), "doc.txt", "dialog")), tmp.newFolder("zips"), "d.zip", "")
        val target = tmp.newFolder("target")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var done: String? = null
        val dialog = DecompressionFragmentDialog.newInstance(zip.path, target.path)
        dialog.setCompletedListener { done = it }
        dialog.show(activity.supportFragmentManager, DecompressionFragmentDialog.dialogTag())
        // Idling lets the dialog attach and create its view before requireView is called.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<android.view.View>(R.id.decompressButton).performClick()
        // The completed listener receives the folder extracted into, so done doubles as the signal
        // and the value to check.
        waitFor { done != null }
        assertEquals(target.path, done)
        assertEquals("dialog", File(target, "doc.txt").readText())
    }

    @Test
    fun compressionScreenWritesTheArchiveAndShowsTheDoneScreen() {
        val src = tmp.newFolder("pick")
        val paths = arrayListOf(file(src, "x.txt", "x").path, file(src, "y.txt", "y").path)
        // The sources are passed as a string list extra under the activity's own key.
        val intent = Intent(context, CompressionActivity::class.java).putStringArrayListExtra(CompressionActivity.SOURCE_PATH_KEY, paths)
        val activity = Robolectric.buildActivity(CompressionActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.etFileName).setText("bundle")
        // A password typed while encryption is off locks nothing.
        activity.findViewById<EditText>(R.id.etPassword).setText("secret")
        activity.findViewById<android.view.View>(R.id.btnCompress).performClick()

        // Success is seen as the activity starting CompressCompletedActivity; the archive is then
        // expected beside the sources as bundle.zip.
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == CompressCompletedActivity::class.java.name }
        val out = tmp.newFolder("check")
        // Encryption is never switched on in the form, so the typed password must leave the
        // archive unencrypted.
        assertFalse(AppServices.isEncrypted(File(src, "bundle.zip").path))
        assertEquals(ZipUtils.ZipResult.SUCCESS, unzip(File(src, "bundle.zip"), out))
        assertEquals("y", File(out, "y.txt").readText())
    }

    /** MediaStore for the picker: one picture, one song and one video. */
    class MediaRows : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                val (name, type) = when (uri.pathSegments.getOrNull(1)) {
                    "images" -> "beach.jpg" to "image/jpeg"
                    "audio" -> "song.mp3" to "audio/mpeg"
                    else -> "clip.mp4" to "video/mp4"
                }
                // Values are looked up by column name and added in the projection's order; a
                // requested column missing from this map gets null.
                val values = mapOf(MediaStore.MediaColumns._ID to 1L, MediaStore.MediaColumns.DISPLAY_NAME to name,
                    MediaStore.MediaColumns.RELATIVE_PATH to "Download/", MediaStore.MediaColumns.SIZE to 300L,
                    MediaStore.MediaColumns.MIME_TYPE to type, MediaStore.Audio.AudioColumns.ALBUM to "Album")
                addRow(projection!!.map { values[it] })
            }
        /**
         * Writes and type lookups are unused by the picker and do nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun pickerMediaTabsListTheDevicesMediaAndPickFromThem() {
        // Registered under the "media" authority, which is MediaStore's, so the picker's queries
        // reach MediaRows.
        Robolectric.setupContentProvider(MediaRows::class.java, "media")
        // The selection is shared across tests, so it is emptied first and the final count of 3
        // only counts picks made here.
        SelectionManager.clearSelection()
        val activity = Robolectric.buildActivity(LocalActivity::class.java).setup().get()
        val local = activity.supportFragmentManager.findFragmentByTag(LocalFragment.tag) as LocalFragment
        // the picker sets its tabs up 100 ms after it shows (a delay on the coroutines' own clock)
        waitFor { local.viewPager!!.adapter != null }
        val root = activity.window.decorView
        // An exact 1080×1920 measure and layout gives the pager and lists real sizes, so their
        // pages and rows are created.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        // Tabs 1 to 3 are expected to list pictures, songs and videos in that order; the name
        // shows which row to tap on each.
        for ((tab, name) in listOf(1 to "beach.jpg", 2 to "song.mp3", 3 to "clip.mp4")) {
            local.viewPager!!.currentItem = tab
            // Each tab's child fragment hosts the list page as its first child fragment.
            val page: Fragment = local.childFragmentManager.fragments[tab].childFragmentManager.fragments[0]
            val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = list.adapter as FolderNodeAdapter
            waitFor { adapter.items.any { it.file?.name == name } }
            // The list is laid out again after its data arrives, so the wanted row has a view
            // holder to click.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            // Tapping a row adds its file to the selection, and selections add up across the tabs.
            list.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it.file?.name == name })!!.itemView.performClick()
            assertTrue(SelectionManager.getSelectedFiles().any { it.name == name })
        }
        assertEquals(3, SelectionManager.getSelectedFiles().size)
    }
}
