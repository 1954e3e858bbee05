/*
 * Robolectric tests of the memory boost: they seed installed packages and usage events through the
 * application context's shadows, then check CoreLoader.getRun, CoreLoader.killRun and the boost
 * screen against them. Each test first calls install and use to put the data in place, and only
 * then calls the code under test. The activity manager is shadowed for the whole class, so process
 * memory queries on the host return one empty record per pid. The screen test builds a bare
 * AppCompatActivity hosting a NavHostFragment. It then polls the main looper until the list shows
 * its rows.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import android.app.ActivityManager
import android.os.Debug
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.quavitia.tools.filemanager.two.R
import org.robolectric.Robolectric

/** Memory boost: the apps used in the last hour are listed (system apps not), then stopped. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BoostTest.ShadowProcessMemory::class])
class BoostTest {

    /** The host has no process memory figures; each process reports an empty one. */
    @Implements(ActivityManager::class)
    class ShadowProcessMemory : ShadowActivityManager() {
        /**
         * The result always has one entry per pid, in the same positions, so a caller that indexes
         * it by pid position never runs short; an empty pids array gives an empty result.
         */
        @Implementation
        protected fun getProcessMemoryInfo(pids: IntArray): Array<Debug.MemoryInfo> = Array(pids.size) { Debug.MemoryInfo() }
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Registers the package with the shadow package manager; system sets FLAG_SYSTEM on its
     * ApplicationInfo, which is the flag that keeps an app off the boost list.
     */
    private fun install(packageName: String, system: Boolean) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also {
            it.packageName = packageName
            it.flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
        shadowOf(context.packageManager).installPackage(info)
    }

    private fun use(packageName: String, minutesAgo: Long) {
        val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // The event time is now minus minutesAgo minutes, so 120 places the event two hours back,
        // outside the one-hour window, while 2 to 10 fall inside it.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - minutesAgo * 60_000, UsageEvents.Event.ACTIVITY_RESUMED)
    }

    @Test
    fun listsAppsUsedInTheLastHourAndStopsThem() = runBlocking {
        // Four packages: notes and music are user apps used within the hour, system is used within
        // the hour but flagged as system, and old was used two hours ago; only notes and music
        // qualify.
        install("com.example.notes", false)
        install("com.example.music", false)
        install("com.example.system", true)
        install("com.example.old", false)
        use("com.example.notes", 5)
        use("com.example.music", 10)
        // notes gets a second event 2 minutes ago, but it is still listed once, ranked by its
        // earlier event at 5 minutes and so after music at 10.
        use("com.example.notes", 2)
        use("com.example.system", 3)
        use("com.example.old", 120)

        val running = CoreLoader.getRun(context)

        // In the order of their first use within the hour.
        assertEquals(listOf("com.example.music", "com.example.notes"), running.map { it.packageName })
        // killRun returns a flow; toList collects it to completion, and the count of its elements
        // is the number of stopped apps.
        val stopped = CoreLoader.killRun(context, running).toList()
        assertEquals(2, stopped.size)
        // Right after a boost the list is not scanned again.
        assertEquals(0, CoreLoader.getRun(context).size)
    }

    @Test
    fun boostScreenListsTheRunningApps() {
        install("com.example.notes", false)
        install("com.example.music", false)
        use("com.example.notes", 5)
        use("com.example.music", 10)
        // The boost screen as its tile opens it: the graph's boostFragment.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme must be in place before setup runs onCreate, which is when the activity's
        // views are inflated.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously so that its navController exists for the graph
        // lines below; setPrimaryNavigationFragment lets it take back presses.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.nav_graph_fm2)
        // Overriding the start destination makes the graph open straight at boostFragment.
        graph.setStartDestination(R.id.boostFragment)
        host.navController.graph = graph
        // Looked up afresh on each call, so the count reads 0 until the RecyclerView is inflated
        // and has an adapter, instead of throwing.
        val list = { activity.findViewById<RecyclerView>(R.id.rv_boost_fm2)?.adapter?.itemCount ?: 0 }
        // Up to 500 rounds of idling the looper and sleeping 10 ms, about 5 s in all, so
        // background loading can post its result; returns early as soon as two rows show.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list() == 2) return
            Thread.sleep(10)
        }
        // Reached only when the polling ran out, so the failure reports the last count seen.
        assertEquals(2, list())
    }
}
