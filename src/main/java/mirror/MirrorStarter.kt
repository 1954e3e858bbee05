package mirror

import android.app.Activity
import android.provider.Settings
import navigation.SettingsNavigator

/** Screen mirroring is the system's: it starts from the system cast settings. */
object MirrorStarter {
    fun start(activity: Activity) = SettingsNavigator.openSettings(activity, Settings.ACTION_CAST_SETTINGS)
}
