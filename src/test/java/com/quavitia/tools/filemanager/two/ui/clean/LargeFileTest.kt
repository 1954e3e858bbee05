/*
 * Opens the large files screen from MainActivity's tile and checks that the scan lists only files
 * above the size threshold. Two rows are added through FilesProvider, which is set up under the
 * "media" authority before the activity starts. After the click, the test advances the looper's
 * clock in 100 ms steps until the adapter holds LargeFileItem entries.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.files.LargeFileItem
import app.media.files.mediaItem
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.media.FilesProvider
import com.quavitia.tools.filemanager.two.ui.media.MediaNodeAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Large files, from the main screen's tile: the files above 100 MB are listed, grouped by type. */
@RunWith(RobolectricTestRunner::class)
class LargeFileTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun largeFilesTileListsTheBigFileAndNotTheSmallOne() {
        Robolectric.setupContentProvider(FilesProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 200L shl 20 is 200 × 1,048,576 = 209,715,200 bytes, above 100 MB, while note.txt's 1000
        // bytes falls far below it.
        FilesProvider.add(app, "movie.mkv", "video/x-matroska", mediaType = 3, size = 200L shl 20)
        FilesProvider.add(app, "note.txt", "text/plain", size = 1000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        main.findViewById<View>(R.id.ll_jump_large_fm2).performClick()
        // Rebuilt on each call and null-safe, so it yields an empty list until the RecyclerView
        // and its MediaNodeAdapter exist.
        val files = {
            (main.findViewById<RecyclerView>(R.id.rv_large_file_fm2)?.adapter as? MediaNodeAdapter)
                ?.data?.filterIsInstance<LargeFileItem>()?.map { it.mediaItem.name }.orEmpty()
        }
        // The scan shows its animation for 2.5 s at least (the looper's clock).
        var waited = 0
        // At most 300 rounds, or 30 s of looper time, which covers the 2.5 s animation with room
        // to spare.
        while (files().isEmpty() && waited++ < 300) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // Only the movie is listed; the text file is absent even though MediaStore holds both.
        assertEquals(listOf("movie.mkv"), files())
    }
}
