package navigation

import android.app.Activity
import android.provider.Settings
import utils.IntentUtils

/** Opens system screens: a given intent action, or the location settings. */
object NavigationHelper {
    fun launchAction(activity: Activity, action: String) = IntentUtils.startAction(activity, action)

    fun openLocationSettings(activity: Activity) = launchAction(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS)
}
