/*
 * Resolves the gallery's folders from the shared public directories. The private album folder is
 * recorded by configure. The nested ConfigUtils does the path and platform checks, and the outer
 * functions forward to it.
 */
package app.media.util

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File

/**
 * Where the gallery's albums live: the shared DCIM, Pictures and Movies folders for albums, and a
 * folder inside the app's files for the private album. configure is called once at start.
 */
object AlbumPaths {
    /**
     * Holds only the path string, not the context it came from.
     */
    private var privateDir: String? = null

    /** provider is an application that names its own gallery folders; none does, so it is unused. */
    @JvmStatic
    fun configure(context: Context, provider: Any?) {
        // The folder is filesDir/private. It is not created here, only its path is recorded.
        privateDir = File(context.applicationContext.filesDir, "private").absolutePath
    }

    /**
     * Means the nested ConfigUtils below, not the gallery's object of the same name.
     */
    @JvmStatic
    fun isScopedStorage(): Boolean = ConfigUtils.isScopedStorage()

    /** Folder under which new albums are made. */
    @JvmStatic
    fun rootPath(): String = ConfigUtils.picturesDir()

    @JvmStatic
    fun cameraPath(): String = ConfigUtils.cameraDir()

    @JvmStatic
    fun screenshotPath(): String = ConfigUtils.screenshotsDir()

    object ConfigUtils {
        // Returns the public folder's path whether or not that folder exists yet.
        private fun shared(type: String): String =
            Environment.getExternalStoragePublicDirectory(type).absolutePath

        @JvmStatic
        fun dcimDir(): String = shared(Environment.DIRECTORY_DCIM)

        // Built by joining strings under DCIM, for example DCIM + "/" + "Camera"; Screenshots is
        // made the same way.
        @JvmStatic
        fun cameraDir(): String = dcimDir() + File.separator + "Camera"

        @JvmStatic
        fun screenshotsDir(): String = dcimDir() + File.separator + "Screenshots"

        @JvmStatic
        fun picturesDir(): String = shared(Environment.DIRECTORY_PICTURES)

        @JvmStatic
        fun moviesDir(): String = shared(Environment.DIRECTORY_MOVIES)

        /** The private album's folder; null before configure. */
        @JvmStatic
        fun getPrivateDir(): String? = privateDir

        // Counts Android 10 and newer as scoped, with no regard to a legacy opt-out.
        // StorageState.mode does consult that opt-out.
        @JvmStatic
        fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        // Compares the manufacturer string without regard to case.
        @JvmStatic
        fun isMiui(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

        /** Files of the private album go with the app when it is removed: say so where that holds. */
        @JvmStatic
        fun shouldShowPrivacyHint(): Boolean = isScopedStorage()
    }
}
