package navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings

/** Opens a system settings screen; where the device lacks it, the wireless settings. */
object SettingsNavigator {
    fun openSettings(activity: Activity, action: String) {
        try {
            activity.startActivity(Intent(action))
        } catch (e: ActivityNotFoundException) {
            NavigationHelper.launchAction(activity, Settings.ACTION_WIRELESS_SETTINGS)
        }
    }
}
