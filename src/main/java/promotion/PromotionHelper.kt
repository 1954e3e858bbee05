/*
 * Detail-screen promotion hooks that mostly stand idle. Events go only to the debug log under the
 * tag Promotion, and showGiftView leaves the gift view untouched.
 */
package promotion

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.MenuItem
import app.sdk.common.core.AppStateUtils
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/** Promotion hooks of the detail screen: events go to the log, the gift stays hidden. */
object PromotionHelper {
    @JvmStatic
    fun logEvent(context: Context?, event: String) {
        Log.d("Promotion", event)
    }

    @JvmStatic
    fun isRemoveAds(): Boolean = AppStateUtils.shouldSkipReload()

    /**
     * With GiftConfig's switch off, the first test alone makes this true for every user.
     */
    @JvmStatic
    fun isGiftHidden(context: Context): Boolean = !GiftConfig.isGiftSwitchEnabled() || AppStateUtils.isAdFree(context)

    @JvmStatic
    fun showGiftMenu(activity: Activity?, item: MenuItem, view: GiftSwitchView?) {
        item.actionView = view
    }

    @JvmStatic
    fun showGiftView(activity: Activity?, view: GiftSwitchView?) {}
}
