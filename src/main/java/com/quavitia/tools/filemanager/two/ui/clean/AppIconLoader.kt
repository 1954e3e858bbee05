/*
 * Caches app icons by package name in a process-wide concurrent map. loadIconJob fills the map
 * from a background coroutine; getIcon and hasIcon only read it and never load anything. The
 * returned job finishes once that package's entry exists, so a caller who needs the icon can wait
 * for it and then read the cache.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/** The app manager's icons, loaded once per package in the background and kept in memory. */
object AppIconLoader {

    private val icons = ConcurrentHashMap<String, Drawable>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The context is not read; the result is null until that package's load job has finished.
     */
    fun getIcon(context: Context, packageName: String): Drawable? = icons[packageName]

    fun hasIcon(context: Context, packageName: String): Boolean = icons.containsKey(packageName)

    fun loadIconJob(context: Context, packageManager: PackageManager, packageInfo: PackageInfo, packageName: String): Job? {
        // Without application info no job starts and null comes back.
        val info = packageInfo.applicationInfo ?: return null
        return scope.launch {
            // A second load for the same package replaces the entry.
            icons[packageName] = info.loadIcon(packageManager)
        }
    }
}
