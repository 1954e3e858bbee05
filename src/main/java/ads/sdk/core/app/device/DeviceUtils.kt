/*
 * Any non-null context counts as supported, and null does not.
 */
package ads.sdk.core.app.device

import android.content.Context

/** Whether the device can show the gift entry. */
object DeviceUtils {
    @JvmStatic
    fun isSupported(context: Context?): Boolean = context != null
}
