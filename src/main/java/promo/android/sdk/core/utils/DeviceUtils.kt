package promo.android.sdk.core.utils

import android.content.Context
import android.content.res.Configuration

/** Device traits the gallery's pages ask about. */
object DeviceUtils {
    /** A large screen (600dp and wider). */
    @JvmStatic
    fun isTablet(context: Context?): Boolean = context != null &&
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
