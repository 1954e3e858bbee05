/*
 * Builds the app manager's data. loadApp returns a cold flow that does the package and usage work
 * on IO, queryUsage counts one package's foreground events over the last 30 days, and
 * createAppData sorts the finished list into the screen's five views. toAppInfo turns one
 * PackageInfo into the entry those lists hold. Each loadApp call raises requestCounter before its
 * flow runs, so a newer call can be told apart from an older one.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import app.convert.AppInfo
import app.filemanager.adapter.AppData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** Loads the installed apps for the app manager, with their usage over the last [USAGE_DAYS] days. */
object AppInfoLoader {

    private const val USAGE_DAYS = 30L

    /** Raised by each load; a load that sees it change stops. */
    val requestCounter = AtomicInteger(0)

    fun loadApp(context: Context): Flow<AppData>? {
        // Without the package manager or the usage service, null comes back and the counter stays
        // as it was.
        val packageManager = context.packageManager ?: return null
        val usageStatsManager =
            context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return null
        // Raised when loadApp is called, not when the flow is collected.
        requestCounter.incrementAndGet()
        return flow<AppData> {
            // The start time is read once per collection, inside the flow.
            loadAppInfoFlow(packageManager, usageStatsManager, context, mutableListOf<Job>(), System.currentTimeMillis())
        }.flowOn(Dispatchers.IO)
    }

    /** The app's last use in seconds (0 if never) and how often it came to the foreground. */
    fun queryUsage(usageStatsManager: UsageStatsManager, packageName: String): Pair<Long, Int> {
        val end = System.currentTimeMillis()
        // The window is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, worked out in Long because
        // USAGE_DAYS is a Long.
        val begin = end - USAGE_DAYS * 24 * 60 * 60 * 1000
        var lastUse = 0L
        var launches = 0
        // A null event list counts as no use at all.
        val events = usageStatsManager.queryEvents(begin, end) ?: return 0L to 0
        // One Event object is filled again on every read, so nothing is kept between iterations.
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            // Each resume of this package counts as a launch and the newest one becomes the last
            // use, in whole seconds: resumes at 5,000 ms and 9,999 ms give 2 launches and a last
            // use of 9.
            if (event.packageName == packageName && event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                launches++
                lastUse = maxOf(lastUse, event.timeStamp / 1000)
            }
        }
        return lastUse to launches
    }

    /** Fills [appData] from [appList]: all apps newest first, user and system apps by name, the most used, the longest unused. */
    fun createAppData(appList: List<AppInfo>, appData: AppData): AppData {
        // Works on a copy, so the five sorts don't depend on the caller's list staying the same.
        val all = appList.toList()
        appData.installAppInfoList = all.sortedByDescending { it.firstInstallTime }
        // Names are compared in lower case, so case alone doesn't split the order.
        appData.userAppInfoList = all.filterNot { it.isSystem }.sortedBy { it.appName.lowercase() }
        appData.systemAppInfoList = all.filter { it.isSystem }.sortedBy { it.appName.lowercase() }
        // Apps never launched in the window are left out of the common list.
        appData.commonAPPInfoList = all.filter { it.launchCount > 0 }.sortedByDescending { it.launchCount }
        // Smallest lastUseTime first, so a user app with a lastUseTime of 0 heads the list.
        appData.longTimeNotUsedList = all.filterNot { it.isSystem }.sortedBy { it.lastUseTime }
        return appData
    }
}

/** The app manager's entry for an installed package; null without application info. */
fun PackageInfo.toAppInfo(): AppInfo? {
    val info = applicationInfo ?: return null
    // Arguments in order: package name, long version code, install time, system flag, APK size,
    // package name again, APK path; a missing sourceDir gives size 0 and an empty path.
    return AppInfo(
        packageName,
        PackageInfoCompat.getLongVersionCode(this),
        firstInstallTime,
        info.flags and ApplicationInfo.FLAG_SYSTEM != 0,
        info.sourceDir?.let { File(it).length() } ?: 0L,
        packageName,
        info.sourceDir ?: ""
    )
}
