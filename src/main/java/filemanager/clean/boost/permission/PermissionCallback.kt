/*
 * Passes PermissionDialog's fragment callbacks on to PermissionTool, asking for either the
 * media-selection permission or the full permission flow; allowing does nothing.
 */
package filemanager.clean.boost.permission

import android.Manifest.permission
import androidx.appcompat.app.AppCompatActivity
import unnamed.PermissionDialog

class PermissionCallback(private val activity: AppCompatActivity) : PermissionDialog.FragmentCallbacks {

    override fun onAllowed() {
    }

    override fun requestMediaVisualSelection() {
        // If permissionLauncher() returns null, nothing is launched.
        PermissionTool.permissionLauncher()?.launch(
            permission.READ_MEDIA_VISUAL_USER_SELECTED
        )
    }

    override fun requestAllPermissions() {
        PermissionTool.launchPermissionFlow(activity)
    }
}
