/*
 * Works out the storage mode from the API level and, on Android 10 only, from the legacy flag.
 */
package app.prefs

import android.os.Build
import android.os.Environment

/**
 * How this app reaches shared storage: 0 scoped storage, 1 legacy storage (before Android 10),
 * 2 legacy storage kept on Android 10.
 */
object StorageState {
    @JvmStatic
    fun mode(): Int = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> 1
        // The legacy flag is consulted on Android 10 alone; newer versions always give 0.
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy() -> 2
        else -> 0
    }
}
