/*
 * Tests the junk scan end to end from MainActivity's clean tile. Files are written under the app's
 * external files dir and inserted into MediaStore's files table, which is served by FilesProvider
 * set up under the "media" authority. The flow is fixed: seed four files, click the tile, wait for
 * LargeFileItem rows, select all, press clean, and wait for the completion layout. Finally it
 * checks which files remain on disk. waitFor advances the looper's clock, so the screens' timed
 * delays pass without real waiting.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.Manifest
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.files.LargeFileItem
import app.media.files.mediaItem
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.media.FilesProvider
import com.quavitia.tools.filemanager.two.ui.media.MediaNodeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Junk files, from the main screen's tile: log files and APKs no newer than the installed app, deleted. */
@RunWith(RobolectricTestRunner::class)
class JunkFilesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    /** [bytes] in a file named [name], listed in MediaStore's files table. */
    private fun put(name: String, mimeType: String, bytes: ByteArray): File {
        // The file's real path goes into _data, and it is this path whose existence the test
        // checks after the clean.
        val file = File(app.getExternalFilesDir(null), name).apply { writeBytes(bytes) }
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_data", file.path); put("_display_name", name); put("mime_type", mimeType)
            // Every row gets date_modified 1 and relative_path Download/, whatever its type; only
            // the name, MIME type and size set the rows apart.
            put("title", name.substringBeforeLast('.')); put("_size", file.length()); put("date_modified", 1L); put("relative_path", "Download/")
        })
        return file
    }

    /** Runs the main looper's clock (the screens' animations take seconds) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        var waited = 0
        // Up to 3000 rounds, or 300 s of looper time, each with a 10 ms real sleep so background
        // threads can progress; it gives up silently and leaves the failure to the assertion that
        // follows.
        while (!done() && waited++ < 3000) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun junkScanFindsLogsAndObsoleteApksAndDeletesThem() {
        // The provider is set up before the activity starts, so the screen's first queries already
        // find it.
        Robolectric.setupContentProvider(FilesProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val log = put("crash.log", "text/plain", "boom".toByteArray())
        // The build's package of this app: an APK of the installed app at the same version.
        val apk = put("old.apk", "application/vnd.android.package-archive", File("target/resources.ap_").readBytes())
        // note.txt and logo.png are plain text and an image that the scan must not list and the
        // clean must not delete.
        val note = put("note.txt", "text/plain", "keep".toByteArray())
        val logo = put("logo.png", "image/png", "png".toByteArray())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        looper.idle()
        main.findViewById<View>(R.id.ll_jump_clean_fm2).performClick()
        // Looked up again on every call, since the junk list only exists once the clean screen is
        // showing; the result is null before that.
        val adapter = { main.findViewById<RecyclerView>(R.id.rv_junk_file_fm2)?.adapter as? MediaNodeAdapter }
        // Only LargeFileItem entries in the adapter's data are counted; other node types are
        // skipped.
        val files = { adapter()?.data?.filterIsInstance<LargeFileItem>()?.map { it.mediaItem.name }.orEmpty() }
        waitFor { files().isNotEmpty() }
        assertEquals(setOf("crash.log", "old.apk"), files().toSet())

        adapter()!!.selectAll()
        main.findViewById<View>(R.id.btn_clean_junk_fm2).performClick()
        val complete = { main.findViewById<View>(R.id.layout_complete_junk_fm2).visibility == View.VISIBLE }
        waitFor(complete)
        assertTrue(complete())
        // In the order log, apk, note, logo: the two listed junk files are gone and the two others
        // remain.
        assertEquals(listOf(false, false, true, true), listOf(log, apk, note, logo).map { it.exists() })
    }
}
