/*
 * Extension functions that build an AppInfo from a PackageInfo and a file Uri from a File.
 */
package app.convert

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import java.io.File

fun PackageInfo.convertToAppInfo(): AppInfo? {
    // Yields null when there is no application info or public source directory; size starts at 0
    // and the name empty.
    return applicationInfo?.publicSourceDir?.let { sourceDir ->
        app.convert.AppInfo(
            this.packageName,
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // longVersionCode exists only from API 28; older releases widen the int
                // versionCode.
                this.longVersionCode
            } else this.versionCode.toLong(), this.firstInstallTime,
            ((this.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM) != 0,
            0L, "", sourceDir
        )
    }
}

fun File.convertToUri(): Uri {
    return Uri.fromFile(this)
}
