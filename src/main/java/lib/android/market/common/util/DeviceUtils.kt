/*
 * Tries the market: URI first and then a web URL, returns true as soon as one of them starts, and
 * returns false only when neither finds an app.
 */
package lib.android.market.common.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an app's page in the store, or its download page when no store is installed. */
object DeviceUtils {
    @JvmStatic
    fun openStore(context: Context, packageName: String, fallbackUrl: String?): Boolean {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the intent.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only ActivityNotFoundException is caught; any other failure propagates to the caller.
        return try {
            context.startActivity(market)
            true
        } catch (e: ActivityNotFoundException) {
            // A null fallbackUrl falls back to the Play web page for the package.
            val url = fallbackUrl ?: "https://play.google.com/store/apps/details?id=$packageName"
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                true
            } catch (e2: ActivityNotFoundException) {
                false
            }
        }
    }
}
