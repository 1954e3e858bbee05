package filemanager.clean.boost.permission

import kotlinx.coroutines.delay

/**
 * Notifies the permission listener shortly after the permission result arrives.
 */
suspend fun registerPermissionResultDelay() {
    delay(100L)
    // Cancellable wait; cancelling the caller during it skips the notification.
    PermissionTool.permissionListener?.onPermissionResult()
}
