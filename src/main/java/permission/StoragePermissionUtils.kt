/*
 * Picks the permission by Android version and compares checkSelfPermission's answer with GRANTED.
 * From Android 13 READ_EXTERNAL_STORAGE no longer grants media reads, hence READ_MEDIA_VIDEO
 * there.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Whether the videos of the device may be read: READ_MEDIA_VIDEO on 13+, else external storage. */
object StoragePermissionUtils {
    fun hasPermission(context: Context) = ContextCompat.checkSelfPermission(
        context,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
        else Manifest.permission.READ_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
}
