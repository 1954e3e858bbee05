/*
 * Checks, requests and records refusal of POST_NOTIFICATIONS. Below Android 13 it is not a runtime
 * permission, so hasPermission returns true and requestPermission does nothing. The refusal flag
 * is kept in the notification_permission preferences under ignored.
 */
package notification

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The notification permission (Android 13+) that the background audio needs; a refusal is kept. */
object NotificationPermissionUtils {
    private const val REQUEST_CODE = 12111
    private const val PREFS = "notification_permission"

    fun hasPermission(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    /** True once the user refused: audio then plays without the notification's permission. */
    fun isIgnored(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("ignored", false)

    fun requestPermission(fragment: Fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(fragment: Fragment, requestCode: Int, grantResults: IntArray) {
        // REQUEST_CODE ties this result to requestPermission's request. An empty grantResults, as
        // when the request is interrupted, also counts as refused; in this file the flag is only
        // ever set to true.
        if (requestCode == REQUEST_CODE && grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
            fragment.requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("ignored", true).apply()
        }
    }
}
