/*
 * Scans the installed packages and streams the results as AppData snapshots. Each app gets its
 * label and usage stats, and a background icon load is queued if needed. Icon jobs are joined
 * before every emit: one partial emit per 64 packages, then a final emit. The shared request
 * counter ends a scan that has been superseded and suppresses its emits.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import app.convert.AppInfo
import app.filemanager.adapter.AppData
import com.quavitia.tools.filemanager.two.helper.hasPermission
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<AppData>.loadAppInfoFlow(
    packageManager: PackageManager,
    usageStatsManager: UsageStatsManager,
    context: Context,
    iconJobs: MutableList<Job>,
    startTime: Long
) {
    var count = 0
    val appData = AppData()
    val appList = mutableListOf<AppInfo>()
    // The counter value at the start of the scan; any later change means this scan's results are
    // stale.
    val currentRequest = AppInfoLoader.requestCounter.get()
    try {
        val packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        for (packageInfo in packages) {
            if (AppInfoLoader.requestCounter.get() != currentRequest) {
                break
            }
            if (packageInfo == null) continue
            packageInfo.toAppInfo()?.let { info ->
                info.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString()
                val (lastUseTime,launchCount)=AppInfoLoader.queryUsage(usageStatsManager,packageInfo.packageName)
                // Dividing the install time by 1000 gives the floor; an app with no later usage
                // reports its install time.
                info.lastUseTime=maxOf(lastUseTime,info.firstInstallTime/1000)
                info.launchCount = launchCount
                if (hasPermission()) {
                    if (!AppIconLoader.hasIcon(context, info.packageName)) {
                        AppIconLoader.loadIconJob(
                            context,
                            packageManager,
                            packageInfo,
                            info.packageName
                        )?.let { iconJob ->
                            iconJobs.add(iconJob)
                        }
                    }
                }
                appList.add(info)
            }
            // The count includes packages whose toAppInfo returned null.
            count++
            // Every 64 packages, wait for the icon jobs and publish a partial result
            if (count % 64 == 0) {
                // Joining first means the icons for the listed apps have finished when the
                // snapshot goes out.
                iconJobs.forEach { it.join() }
                if (AppInfoLoader.requestCounter.get() == currentRequest) {
                    emit(AppInfoLoader.createAppData(appList, appData))
                }
            }
        }
    } catch (e: Exception) {
        // The exception is swallowed, so whatever was collected before the failure is still
        // emitted by finally.
        e.printStackTrace()
    } finally {
        // Runs after a normal end, a break or an exception; with 130 packages, emits happen at 64,
        // at 128, and once here.
        iconJobs.forEach { it.join() }
        if (AppInfoLoader.requestCounter.get() == currentRequest) {
            emit(AppInfoLoader.createAppData(appList, appData))
        }
    }
}
