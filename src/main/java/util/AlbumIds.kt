package util

import android.content.Context
import android.os.Build
import app.media.util.AlbumPaths
import permission.PermissionCallback

/**
 * What the gallery may do on this device: under scoped storage, changes to media that are not the
 * app's own go through the system's delete, trash and write requests.
 */
object AlbumIds {

    val instance: AlbumIds
        get() = this

    @JvmStatic
    fun supportsScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun isAtLeastR(): Boolean = supportsScopedStorage()

    @JvmStatic
    fun isScopedStorage(): Boolean = supportsScopedStorage()

    /** Whether partial media access exists (Android 14), so a "grant more" tip may be due. */
    @JvmStatic
    fun hasPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    @JvmStatic
    fun needsMorePermission(): Boolean = hasPermission()

    @JvmStatic
    fun shouldShowPermissionTips(): Boolean = hasPermission()

    /** Before scoped storage the album folders are checked on disk. */
    @JvmStatic
    fun shouldCheckAlbumFiles(): Boolean = !AlbumPaths.isScopedStorage()

    /** Sets up the album folders once media access is granted. */
    @JvmStatic
    fun init(context: Context, callback: PermissionCallback?) {
        AlbumPaths.configure(context.applicationContext, null)
        callback?.onPermissionGranted()
    }
}
