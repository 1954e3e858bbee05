/*
 * Checks the app manager's data and screen against packages installed in Robolectric's package
 * manager. install adds packages with a label and an optional system flag. The first test feeds
 * usage events and expects user apps sorted by name, the common list sorted by launches, and
 * system apps kept apart. The second opens the manager from the drawer and polls until its adapter
 * lists the installed apps.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.Manifest
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app manager's lists: user apps by name, the most used first, system apps apart. */
@RunWith(RobolectricTestRunner::class)
class AppManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Installs a package with a non-localized label and FLAG_SYSTEM set only for system apps.
     */
    private fun install(packageName: String, label: String, system: Boolean) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also {
            it.packageName = packageName
            it.nonLocalizedLabel = label
            it.flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
        shadowOf(context.packageManager).installPackage(info)
    }

    @Test
    fun listsInstalledAppsSortedByNameAndUse() = runBlocking {
        install("com.example.zebra", "Zebra", false)
        install("com.example.apple", "Apple", false)
        install("com.example.settings", "Settings", true)
        val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        // Three resume events for Zebra (1, 2 and 3 s ago) and one for Apple (5 s ago), so Zebra's
        // launch count is 3 and it leads the common list.
        repeat(3) { shadowOf(usage).addEvent("com.example.zebra", now - 1000L * (it + 1), UsageEvents.Event.ACTIVITY_RESUMED) }
        shadowOf(usage).addEvent("com.example.apple", now - 5000L, UsageEvents.Event.ACTIVITY_RESUMED)

        // loadApp returns a flow; toList collects every emission and the last one is checked.
        val data = AppInfoLoader.loadApp(context)!!.toList().last()

        // Only the three installed names are kept, so other packages on the runner do not disturb
        // the order.
        val examples = { list: List<app.convert.AppInfo> -> list.map { it.appName }.filter { it in setOf("Zebra", "Apple", "Settings") } }
        assertEquals(listOf("Apple", "Zebra"), examples(data.userAppInfoList))
        assertEquals(listOf("Zebra", "Apple"), examples(data.commonAPPInfoList))
        assertEquals(listOf("Settings"), examples(data.systemAppInfoList))
        assertEquals(3, data.commonAPPInfoList.first { it.appName == "Zebra" }.launchCount)
    }

    @Test
    fun drawerOpensTheAppManagerListingInstalledApps() {
        install("com.example.zebra", "Zebra", false)
        install("com.example.apple", "Apple", false)
        // The storage folder is created and permissions are granted before the main screen starts.
        Environment.getExternalStorageDirectory().mkdirs()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.binding.navView.menu.performIdentifierAction(R.id.appManagerFragment, 0)
        // Empty until the current destination is the app manager and its adapter has data.
        val shown = {
            val page = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!
                .childFragmentManager.primaryNavigationFragment as? AppManagerFragment
            page?.appListAdapter?.data.orEmpty().map { it.appName }
        }
        // Up to 300 rounds of 10 ms looper time and 10 ms sleep; once both names appear, the
        // remaining rounds do no more work.
        repeat(300) {
            if (shown().containsAll(listOf("Apple", "Zebra"))) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // Filtering keeps the adapter's order, so the screen must list Apple before Zebra.
        assertEquals(listOf("Apple", "Zebra"), shown().filter { it == "Apple" || it == "Zebra" })
    }
}
