/*
 * Drives MainActivity's LAN screens against the samba server that LanSmbTest starts once for the
 * class. openShareFolder fills the share folder on disk, points the device's Wi-Fi at loopback,
 * opens the LAN screen from the drawer and waits out its first scan. It then adds the server
 * through the add dialog and opens its share and the folder, and each test checks what that folder
 * screen shows and does. All waiting goes through waitUntil, which runs the main looper until
 * background results have arrived.
 */
package com.quavitia.tools.locallan

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.locallan.data.LocalLanDatabase
import com.quavitia.tools.locallan.viewmodels.LocalLanViewModel
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The LAN screens in the program's main activity, against the samba of .ci/samba: the drawer opens
 * the LAN screen, whose first scan covers the device's /24; a server added there is saved,
 * connected and browsed in ServerDetailsFragment, and a file opened there goes to a viewer.
 */
@RunWith(RobolectricTestRunner::class)
class LanScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the main looper, its clock included, until the condition holds. The ceiling is far above
     * the half minute the scan's NetBIOS queries take, so a loaded machine does not fail the test.
     */
    private fun waitUntil(condition: () -> Boolean) {
        // The limit is ten minutes of wall time; each round also moves the looper clock 100 ms so
        // posted delayed work runs, and a timeout throws instead of returning.
        val end = System.currentTimeMillis() + 600_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The names the current server folder screen shows. */
    private fun shownNames(activity: MainActivity): List<String> {
        // With no server folder list shown the result is empty, so waits that depend on it keep
        // going.
        val list = activity.findViewById<RecyclerView>(R.id.rv_server_detail) ?: return emptyList()
        // Only the rows laid out as children are read, not every item of the adapter.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_file_name_lan).text.toString() }
    }

    /**
     * first throws when no shown row has the name.
     */
    private fun clickShown(activity: MainActivity, name: String) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_server_detail)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_file_name_lan).text == name }.performClick()
    }

    /**
     * From the drawer's LAN item: adds the samba as a server, opens its share and this run's
     * folder, with [files] in it, and waits until they are shown.
     */
    private fun openShareFolder(files: () -> Unit): MainActivity {
        LanSmbTest.useApplication(app)
        // Emptying the share first keeps files from earlier runs or tests out of the folder, so
        // names holds exactly what files wrote.
        LanSmbTest.SHARE_DIR.listFiles()?.forEach { it.deleteRecursively() }
        files()
        val names = LanSmbTest.SHARE_DIR.list()!!.toList()
        // The device's Wi-Fi address is this machine's loopback.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)

        // The update check that the main screen starts goes to a closed port of this machine.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("update_server", "http://127.0.0.1:9").commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // The storage screen, the graph's start, is not what this test is about: an empty stand-in.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className.endsWith(".ui.main.MainFragment")) Fragment() else super.instantiate(classLoader, className)
        }
        val activity = controller.setup().get()

        // The drawer's LAN item opens the LAN screen; with no saved server it scans the /24 at once.
        activity.binding.navView.menu.performIdentifierAction(R.id.local_lan_fragment, 0)
        waitUntil { activity.navController.currentDestination?.id == R.id.local_lan_fragment }
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.lan_scan_end) }
        // Once the scan-end toast has appeared, the view model no longer reports searching.
        assertFalse(ViewModelProvider(activity)[LocalLanViewModel::class.java].searching)

        // Add a server: address, name, user and password, then connect.
        activity.findViewById<View>(R.id.btn_add).performClick()
        // Running the looper lets the add dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_ip_lan)!!.setText(LanSmbTest.HOST)
        dialog.findViewById<EditText>(R.id.et_name_lan)!!.setText("nas")
        dialog.findViewById<EditText>(R.id.et_user_lan)!!.setText(LanSmbTest.USER)
        dialog.findViewById<EditText>(R.id.et_password_lan)!!.setText(LanSmbTest.PASSWORD)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The server is saved and its shares are listed; the test's share opens as a folder.
        waitUntil { activity.navController.currentDestination?.id == R.id.serverDetailsFragment && LanSmbTest.SHARE in shownNames(activity) }
        // first() takes the current list of saved servers from the flow.
        val saved = runBlocking { LocalLanDatabase.getInstance(app).getLanDao().getAll().first() }
        assertEquals(listOf("nas" to LanSmbTest.HOST), saved.map { it.name to it.ip })
        clickShown(activity, LanSmbTest.SHARE)
        val folder = LanSmbTest.SHARE_DIR.name
        // The share opens a second server details screen above the first, hence the check on the
        // previous back stack entry.
        waitUntil { activity.navController.previousBackStackEntry?.destination?.id == R.id.serverDetailsFragment && folder in shownNames(activity) }
        clickShown(activity, folder)
        // containsAll waits for every written name without requiring the list to hold nothing
        // else.
        waitUntil { shownNames(activity).containsAll(names) }
        return activity
    }

    @Test
    fun addsAServerFromTheLanScreenBrowsesItsShareAndOpensAFile() {
        val activity = openShareFolder {
            File(LanSmbTest.SHARE_DIR, "hello.txt").writeText("hello")
            File(LanSmbTest.SHARE_DIR, "docs").mkdir()
        }
        assertEquals(listOf("docs", "hello.txt"), shownNames(activity).sorted())

        // Opening a file downloads it and hands it to a viewer through the FileProvider.
        clickShown(activity, "hello.txt")
        var viewer: Intent? = null
        // Each call removes the intent it returns, so the lambda stores it in viewer before the
        // check.
        waitUntil { viewer = shadowOf(activity).nextStartedActivity; viewer != null }
        assertEquals(Intent.ACTION_VIEW, viewer!!.action)
        // The viewer gets a content uri from the app's FileProvider, with read permission granted,
        // and not a file path.
        assertEquals(app.packageName + ".fileprovider", viewer!!.data!!.authority)
        assertTrue(viewer!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The file is downloaded into the cache directory, so the FileProvider uri's path is under
        // cache.
        assertEquals("/cache/hello.txt", viewer!!.data!!.path)
        assertEquals("hello", File(app.cacheDir, "hello.txt").readText())
    }

    @Test
    fun sortByDateOrdersTheFolderByModificationDate() {
        val years = mapOf("report.pdf" to 2019, "Trips" to 2021, "clip.mp4" to 2023, "notes.txt" to 2024)
        val activity = openShareFolder {
            // Each entry is stamped at midnight UTC on the first of June of its year; Trips is
            // made as a folder, so folders and files are ordered together.
            years.forEach { (name, year) ->
                File(LanSmbTest.SHARE_DIR, name).apply { if (name == "Trips") mkdir() else writeText(name) }
                    .setLastModified(LocalDate.of(year, 6, 1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
            }
        }
        // The order before sorting is kept so the wait below ends once the list has changed.
        val byName = shownNames(activity)
        // The title bar's sort: date, descending.
        activity.findViewById<View>(R.id.iv_sort_lan).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RadioGroup>(R.id.rg_sort_type_lan)!!.check(R.id.rb_sort_date_lan)
        dialog.findViewById<RadioGroup>(R.id.rg_sort_order_lan)!!.check(R.id.rb_sort_desc_lan)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { shownNames(activity) != byName }
        // Descending by date: 2024, 2023, 2021, 2019.
        assertEquals(listOf("notes.txt", "clip.mp4", "Trips", "report.pdf"), shownNames(activity))
    }

    companion object {
        /**
         * These run once for the class, before the first test and after the last.
         */
        @BeforeClass
        @JvmStatic
        fun startSamba() = LanSmbTest.startSamba()

        @AfterClass
        @JvmStatic
        fun removeRunFolder() = LanSmbTest.removeRunFolder()
    }
}
