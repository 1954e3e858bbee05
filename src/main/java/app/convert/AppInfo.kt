/*
 * Holds one installed package's identity plus mutable size, name and usage details, and resolves
 * its icon through AppIconLoader.
 */
package app.convert

import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.clean.AppIconLoader

class AppInfo(
    val packageName: String,
    val versionCode: Long,
    var firstInstallTime: Long,
    var isSystem: Boolean,
    var size: Long,
    var appName: String,
    var sourceDir: String,
    var launchCount: Int = 0,
    var lastUseTime: Long = -1
) {
    /**
     * The package name alone serves as the key handed to the icon loader.
     */
    fun getPackageKey(): String {
        return packageName
    }

    // Falls back to the default Android icon when no app icon is available
    fun loadIcon(): Any {
        // The result is either a loaded icon object or a drawable resource id, so callers must
        // handle both types.
        return AppIconLoader.getIcon(App.getInstance(), getPackageKey())
            ?: R.drawable.ic_baseline_android_24
    }
}
