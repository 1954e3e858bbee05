/*
 * Checks the draw-over-other-apps permission and opens its settings page for this package;
 * NEW_TASK lets a non-activity context start it.
 */
package overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object OverlayPermissionUtils {
    fun canDrawOverlays(context: Context) = Settings.canDrawOverlays(context)

    fun openOverlaySettings(context: Context) = context.startActivity(
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
