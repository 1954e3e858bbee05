package com.quavitia.tools.filemanager.two.ui.media

import java.util.concurrent.ConcurrentHashMap

/** The APK files' package info, read once per path and kept while the app runs. */
class ApksLoader {
    companion object {
        private val apkInfoCache = ConcurrentHashMap<String, Any>()

        /** A renamed or moved APK keeps its cached info under the new path. */
        fun updatePath(oldPath: String, newPath: String) {
            apkInfoCache.remove(oldPath)?.let { apkInfoCache[newPath] = it }
        }
    }
}
