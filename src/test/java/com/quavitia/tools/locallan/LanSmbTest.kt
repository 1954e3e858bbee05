/*
 * Runs the LAN features end to end under Robolectric against a real SMB server on the loopback.
 * startSamba runs the .ci/samba script once per class and makes this process's own folder in the
 * share. Before each test, setUp empties that folder and points the process-wide singletons at
 * that test's Application. Tests write files straight into SHARE_DIR on disk and check them over
 * SMB, or the other way round, so SHARE_DIR and FOLDER_URL must name the same folder. connect and
 * waitUntil turn callback and main-looper results into plain values for the assertions.
 */
package com.quavitia.tools.locallan

import android.app.Application
import android.os.Looper
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.Utils
import com.quavitia.tools.locallan.data.ConnectInfoRepository
import com.quavitia.tools.locallan.data.LocalLanDatabase
import com.quavitia.tools.locallan.models.SmbEntry
import com.quavitia.tools.locallan.utilities.AuthResult
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.viewmodels.LocalLanViewModel
import com.quavitia.tools.locallan.viewmodels.ServerDetailsViewModel
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import jcifs.CIFSContext
import jcifs.smb.SmbFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The LAN jobs against the samba of .ci/samba on this machine's loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanSmbTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        useApplication(app)
        // listFiles gives null when SHARE_DIR is missing, and then nothing is deleted; otherwise
        // every entry goes, folders with their contents, so each test starts from an empty folder
        // whatever an earlier test left.
        SHARE_DIR.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Connects as the program does; returns the result code and the connection. */
    private fun connect(user: String, password: String): Pair<Int, CIFSContext?> {
        // The latch blocks until the callback has run once; countDown before await returns makes
        // the callback's writes to result and context visible to this thread.
        val done = CountDownLatch(1)
        var result = -1
        var context: CIFSContext? = null
        ConnectInfoRepository.getInstance().connect(HOST, user, password) { state, _, ctx ->
            result = state
            context = ctx
            done.countDown()
        }
        // If the callback never fires within five minutes, the test fails here instead of
        // returning -1 and a null context.
        assertTrue(done.await(5, TimeUnit.MINUTES))
        return result to context
    }

    /** Runs the main looper until the condition holds (the ceiling only stops a hung test). */
    private fun waitUntil(condition: () -> Boolean) {
        // The ceiling is ten minutes (600,000 ms); with a 50 ms sleep per round that is at most
        // about 12,000 checks.
        val end = System.currentTimeMillis() + 600_000
        while (System.currentTimeMillis() < end) {
            // Idling first runs whatever is queued on the main looper, so results delivered to the
            // main thread are in place before the condition reads them.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * The run's folder as a jcifs SmbFile; the trailing slash on FOLDER_URL marks it as a
     * directory, as jcifs requires.
     */
    private fun share(context: CIFSContext) = SmbFile(FOLDER_URL, context)

    @Test
    fun savedServerIsListedAfterRestart() {
        val viewModel = LocalLanViewModel()
        // The test does not assume the row is written when addConnectInfo returns: waitUntil polls
        // the second database for it.
        viewModel.addConnectInfo(app, "nas", HOST, USER, PASSWORD)
        // A second database on the same file, as after a restart, reads the row back.
        val restarted = Room.databaseBuilder(app, LocalLanDatabase::class.java, "local_lan.db").build()
        var saved = emptyList<com.quavitia.tools.locallan.models.LanEntity>()
        // Each round reads the current list once; the lambda both stores it in saved and answers
        // whether it is non-empty.
        waitUntil { saved = runBlocking { restarted.getLanDao().getAll().first() }; saved.isNotEmpty() }
        assertEquals(listOf("nas" to HOST), saved.map { it.name to it.ip })
        assertEquals(USER, saved[0].username)
        // Saving the same address again replaces the row.
        runBlocking { ConnectInfoRepository.getInstance().addConnectInfo(app, "nas2", HOST, "", "") }
        // This read is not polled, because runBlocking returns only after addConnectInfo has
        // returned.
        assertEquals(listOf("nas2"), runBlocking { restarted.getLanDao().getAll().first() }.map { it.name })
        // Only the second database is closed here; the singleton's instance is dropped by
        // useApplication in the next setUp.
        restarted.close()
    }

    @Test
    fun connectsAndListsTheShareFolder() {
        File(SHARE_DIR, "hello.txt").writeText("hello")
        File(SHARE_DIR, "docs").mkdir()
        val (state, context) = connect(USER, PASSWORD)
        assertEquals(AuthResult.SUCCESS, state)
        val viewModel = ServerDetailsViewModel()
        // The listing arrives later through serverDetailList, so waitUntil polls it until it is no
        // longer null.
        viewModel.getServerDetailList(share(context!!))
        var listed: List<SmbEntry>? = null
        waitUntil { listed = viewModel.serverDetailList.value; listed != null }
        // Folders come back with a trailing slash; sorting removes any dependence on the server's
        // order, and "docs/" sorts before "hello.txt".
        assertEquals(listOf("docs/" to true, "hello.txt" to false), listed!!.map { it.name to it.isFolder }.sortedBy { it.first })
        // currentPath holds the URL of the folder that was listed.
        assertEquals(FOLDER_URL, viewModel.currentPath)
    }

    @Test
    fun wrongPasswordIsRefused() {
        // A wrong password still gives a callback within the wait, with ERROR rather than SUCCESS.
        assertEquals(AuthResult.ERROR, connect(USER, "not-the-password").first)
    }

    @Test
    fun uploadThenDownloadGivesTheSameBytes() {
        val (_, context) = connect(USER, PASSWORD)
        // 200,000 bytes in a pattern with period 251, e.g. index 1 gives 31 and index 9 gives 279
        // % 251 = 28. Since 251 is prime, no power-of-two block size lines up with the period, so
        // shifted or reordered chunks would not compare equal.
        val bytes = ByteArray(200_000) { (it * 31 % 251).toByte() }
        val local = File(app.cacheDir, "photo.bin").apply { writeBytes(bytes) }
        var uploaded = -1
        // uploadFiles has called back by the time it returns, as the assertion right after relies
        // on; 0 means every file went up.
        SmbUtils.uploadFiles(listOf(local), share(context!!), {}) { uploaded = it }
        assertEquals(0, uploaded)
        assertArrayEquals(bytes, File(SHARE_DIR, "photo.bin").readBytes())
        // Into a folder the server no longer has, the upload fails, so a move keeps its originals.
        SmbUtils.uploadFiles(listOf(local), SmbFile(FOLDER_URL + "gone/", context), {}) { uploaded = it }
        assertEquals(1, uploaded)

        // Download to the phone, as the folder picker does with the entries picked on the server.
        com.quavitia.tools.locallan.utilities.CifsContextHolder.context = context
        // The holder set just above carries the connection. The SmbEntry takes its name, URL and
        // path from a jcifs file on the server.
        val entry = SmbFile(FOLDER_URL + "photo.bin", context)
            .let { SmbEntry(it.name, it.url, "", 1, false, it.path) }
        // The entries to download are handed over through LanDefaults before the call, not as an
        // argument to downloadAllShares.
        LanDefaults.setOperation("copy", listOf(entry))
        val target = File(app.filesDir, "Download").apply { mkdirs() }
        var downloaded = -1
        SmbUtils.downloadAllShares(target.path, {}) { code, _, _ -> downloaded = code }
        assertEquals(0, downloaded)
        assertArrayEquals(bytes, File(target, "photo.bin").readBytes())
        // A second download keeps the first: "photo(1).bin".
        SmbUtils.downloadAllShares(target.path, {}) { code, _, _ -> downloaded = code }
        // The same entries are still set for this second call, so it fetches photo.bin again and
        // finds that name taken in the target.
        assertTrue(File(target, "photo(1).bin").exists())
    }

    @Test
    fun renamesAndDeletesOnTheServer() {
        // Files the server's user may change, as if it had written them.
        for (name in listOf("a.txt", "b.txt")) File(SHARE_DIR, name).apply { writeText(name) }.setWritable(true, false)
        val (_, context) = connect(USER, PASSWORD)
        var renamed = -1
        SmbUtils.renameSmbFile(SmbFile(FOLDER_URL + "a.txt", context!!), "b.txt", context) { renamed = it }
        // Rename reports 0 even though the name asked for was taken, because the file gets a
        // numbered name instead.
        assertEquals(0, renamed)
        // b.txt is taken, so the new name gets a number.
        assertEquals(listOf("b(1).txt", "b.txt"), SHARE_DIR.list()!!.sorted())

        com.quavitia.tools.locallan.utilities.CifsContextHolder.context = context
        // The URL is null here and only the path is set, which is enough for deleteSmbList; the
        // connection comes from the holder.
        val entry = SmbEntry("b.txt", null, "", 1, false, FOLDER_URL + "b.txt")
        SmbUtils.deleteSmbList(listOf(entry))
        assertFalse(File(SHARE_DIR, "b.txt").exists())
        assertEquals(listOf("b(1).txt"), SHARE_DIR.list()!!.toList())
    }

    companion object {
        const val HOST = "127.0.0.1"
        const val SHARE = "lantest"
        const val USER = "lantest"
        const val PASSWORD = "lan-test-pw"

        /**
         * This run's folder in the share. Every worktree's build runs these tests against the one
         * samba of this machine, at the same time: a folder of each run's own keeps them apart.
         */
        val SHARE_DIR = File("/tmp/fm-lan-smb/share", "run-${ProcessHandle.current().pid()}")
        val FOLDER_URL = "smb://$HOST/$SHARE/${SHARE_DIR.name}/"

        /**
         * Each test has its own Application, while the process-wide singletons outlive it: point
         * them at this test's (the utilities' application, the saved servers' database).
         */
        fun useApplication(app: Application) {
            Utils.init(app)
            // Sets the private static field instance to null by reflection, so the next database
            // request builds a new one on this test's Application; getDeclaredField throws if that
            // field does not exist.
            LocalLanDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }

        @BeforeClass
        @JvmStatic
        fun startSamba() {
            // Runs the script from the directory the tests run in, with its output in the test
            // log; a non-zero exit fails the whole class before any test.
            val process = ProcessBuilder("bash", ".ci/samba").inheritIO().start()
            assertEquals(0, process.waitFor())
            // The server's user writes in it too.
            assertTrue(SHARE_DIR.mkdirs() || SHARE_DIR.isDirectory)
            // setWritable(true, false) grants write to every user, not only the owner.
            SHARE_DIR.setWritable(true, false)
        }

        @AfterClass
        @JvmStatic
        fun removeRunFolder() {
            // Only this run's folder is removed; other runs' folders stay, and nothing here stops
            // the server.
            SHARE_DIR.deleteRecursively()
        }
    }
}
