/*
 * Builds and kills a list of running apps for a memory-boost screen. getRun picks a different
 * source of running apps depending on the SDK level, turns each package or process name into a
 * BoostItem through buildProcessInfo, removes duplicates and excluded packages, and returns the
 * list. killRun turns chosen items into a cold Flow that kills each package and reports success
 * per item. The two share lastKillTime, so a getRun call soon after a kill flow has run returns an
 * empty list.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.app.ActivityManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import app.filemanager.adapter.BoostItem
import app.filemanager.common.base.boost.clean.adapter.MemoryUtil
import app.filemanager.common.base.boost.clean.adapter.process.ProcessTracker
import com.jaredrummler.android.processes.AndroidProcesses
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object CoreLoader {

    /**
     * Length of the usage-events window queried on Android O and later.
     */
    private const val ONE_HOUR_MILLIS = 1000 * 60 * 60
    private val excludedPackages: MutableList<String> = mutableListOf("file.explorer.filemanager.fileexplorer")
    /**
     * Set only when a killRun flow starts collecting, not when killRun is called; null until the
     * first collection.
     */
    private var lastKillTime: Long? = null

    //Pair<icon, label>
    private fun getIconAndLabel(packageManager: PackageManager?, pName: String): Pair<Drawable?, String> {
        // Stays null if packageManager is null or getApplicationInfo gives null; the return line
        // then falls back to a null icon with the raw name as label.
        var result: Pair<Drawable?, String> ?= null
        try {
            packageManager?.run manager@{
                result = this.getApplicationInfo(pName, PackageManager.GET_META_DATA)?.run {
                    Pair(loadIcon(this@manager), loadLabel(this@manager).toString())
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            result = try {
                // Names with a colon are treated as process names: "com.example:push" is looked up
                // as "com.example".
                if (pName.contains(":")) {
                    packageManager?.run manager@{
                        val array = pName.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        this.getApplicationInfo(array[0], PackageManager.GET_META_DATA)?.run {
                            Pair(loadIcon(this@manager), loadLabel(this@manager).toString())
                        }
                    }
                } else {
                    Pair(null, pName)
                }
            } catch (exception: Exception) {
                Pair(null, pName)
            }
        }
        return result ?: Pair(null, pName)
    }


    @Suppress("DEPRECATION")
    private fun getPrivateDirtyBytes(activityManager: ActivityManager, pid: Int): Long {
        var bytes: Long
        if (pid == 0) {
            // pid 0 means no real pid is known, which is the case on the UsageStats path. The size
            // then comes from this app's own process divided by ten and passed through
            // MemoryUtil.limit. For example, 20480 kB gives 20480*1024/10 = 2097152 bytes before
            // the limit.
            bytes = activityManager.getProcessMemoryInfo(intArrayOf(Binder.getCallingPid()))[0].totalPrivateDirty * 1024L / 10
            bytes = MemoryUtil.limit(bytes, 512)
        } else {
            val memoryInfo = activityManager.getProcessMemoryInfo(intArrayOf(pid))
            bytes = memoryInfo[0].totalPrivateDirty * 1024L
        }
        return bytes
    }

    private fun buildProcessInfo(
        packageManager: PackageManager?,
        activityManager: ActivityManager?,
        pName: String,
        pid: Int = 0,
        uid: Int = 0
    ) : BoostItem {
        val (icon, label) = getIconAndLabel(packageManager, pName)
        // Without an ActivityManager the item reports 0 bytes.
        val dirtyBytes = activityManager?.run { getPrivateDirtyBytes(this, pid) } ?: 0L
        return BoostItem(pName, label, icon, dirtyBytes, pid, uid)
    }



    /**
     * Returns an empty list without scanning when skipIfJustCleaned is set and a kill started less
     * than 30 seconds ago. The work runs on the IO dispatcher.
     */
    @Suppress("unused", "DEPRECATION")
    suspend fun getRun(context: Context, skipIfJustCleaned: Boolean = true): MutableList<BoostItem> =
        withContext(Dispatchers.IO) {
            val result = mutableListOf<BoostItem>()
            if (skipIfJustCleaned) {
                // Skip rescanning shortly after the last clean
                lastKillTime?.run {
                    if (System.currentTimeMillis() - this < 30000) return@withContext result
                }
            }

            val am: ActivityManager
            val pm = context.packageManager
            am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val uninstalledList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
            val uninstalledSet = mutableListOf<ApplicationInfo>().apply {
                uninstalledList.forEach {
                    // The infix and binds tighter than ==, and FLAG_SYSTEM is 1, so this keeps
                    // only apps with the system flag; their names are skipped on the Android O and
                    // later path.
                    if (it != null && it.flags and ApplicationInfo.FLAG_SYSTEM == 1) this.add(it)
                }
            }.mapNotNull { it.packageName }
            val runningApps = mutableListOf<BoostItem>()
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                val us = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val time = System.currentTimeMillis()
                val usageEvents = us.queryEvents(time - ONE_HOUR_MILLIS, time)
                // One Event object is reused, and getNextEvent overwrites it on each pass.
                val event = UsageEvents.Event()
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(event)
                    if (!uninstalledSet.contains(event.packageName) &&
                        !runningApps.any { it.packageName == event.packageName }
                    ) {
                        // Each package is added once. No pid or uid is given, so both stay 0.
                        runningApps.add(buildProcessInfo(pm, am, event.packageName))
                    }
                }
            } else if (VERSION.SDK_INT > VERSION_CODES.M) {
                am.runningAppProcesses?.forEach {
                    it?.let {
                        runningApps.add(buildProcessInfo(pm, am, it.processName, it.pid, it.uid))
                    }
                }
            } else {
                AndroidProcesses.getRunningAppProcesses()?.forEach {
                    if (it != null) {
                        runningApps.add(buildProcessInfo(pm, am, it.packageName, it.pid, it.uid))
                    }
                }
            }
            // The first item for each package name is kept. Null names count as "", so all of them
            // collapse into one entry.
            HashSet<String>().run {
                runningApps.forEach { info ->
                    val packageName = info.packageName ?: ""
                    if (add(packageName)) result.add(info)
                }
            }
            // Packages in excludedPackages are never offered for killing.
            result.filterNot { excludedPackages.contains(it.packageName) }.toMutableList()
        }


    fun killRun(context: Context, items: Collection<BoostItem>): Flow<Pair<Int, Boolean>> {
        // Null package names become "", and pid and uid are copied out of each item before the
        // flow is built.
        val appList =
            items.fold(mutableListOf<Triple<String, Int, Int>>()) { acc, app -> acc.apply { this.add(Triple(app.packageName?: "", app.pid, app.uid)) } }
        // Nothing runs until collected, and each collection repeats every kill and resets
        // lastKillTime.
        return flow<Pair<Int, Boolean>> {
            lastKillTime = System.currentTimeMillis()
            val am: ActivityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            appList.forEach { app ->
                try {
                    // Drops any ":process" suffix so the kill calls get the package name.
                    val mPackageName: String = if (!app.first.contains(":")) app.first
                    else app.first.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                    ProcessTracker.getInstance().track(app.second)
                    am.killBackgroundProcesses(mPackageName)
                    val forceStopPackage = am.javaClass.getDeclaredMethod("forceStopPackage", String::class.java)
                    forceStopPackage.isAccessible = true
                    // forceStopPackage is reached through reflection; if lookup or invoke throws,
                    // the catch emits false even though killBackgroundProcesses has already run.
                    forceStopPackage.invoke(am, mPackageName)
                    // The pair holds the item's uid and whether every step finished without
                    // throwing.
                    emit(Pair(app.third, true))
                } catch (e: Exception) {
                    e.printStackTrace()
                    emit(Pair(app.third, false))
                }
            }
        }
    }

}
