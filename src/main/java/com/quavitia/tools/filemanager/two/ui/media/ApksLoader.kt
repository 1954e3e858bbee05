package com.quavitia.tools.filemanager.two.ui.media

import android.graphics.drawable.Drawable
import com.quavitia.tools.filemanager.two.App
import java.util.concurrent.ConcurrentHashMap

/** The APK files' package info, read once per path and kept while the app runs. */
class ApksLoader {
    companion object {
        private val apkInfoCache = ConcurrentHashMap<String, Any>()

        /** The icon of the APK at [path], read once and kept. */
        fun loadIcon(path: String): Drawable? = apkInfoCache[path] as? Drawable
            ?: App.context.packageManager.let { pm ->
                pm.getPackageArchiveInfo(path, 0)?.applicationInfo?.apply { sourceDir = path; publicSourceDir = path }?.loadIcon(pm)
            }?.also { apkInfoCache[path] = it }

        /** An APK's package info as the lists show it (its icon); null for other files. */
        fun loadApkInfo(path: String): Drawable? = if (path.endsWith(".apk", ignoreCase = true)) loadIcon(path) else null

        /** A renamed or moved APK keeps its cached info under the new path. */
        fun updatePath(oldPath: String, newPath: String) {
            apkInfoCache.remove(oldPath)?.let { apkInfoCache[newPath] = it }
        }
    }
}
