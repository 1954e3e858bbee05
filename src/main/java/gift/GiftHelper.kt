/*
 * isGiftHidden inverts GiftConfig.isGiftSwitchEnabled, so the entry is hidden exactly when the
 * switch is off. The switch is read fresh on each call, and @JvmStatic lets Java call these
 * members as static methods.
 */
package gift

import android.app.Activity
import android.content.Context
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import promotion.GiftConfig

/** The gift entry of the gallery screens: hidden while the app carries no gift offer. */
object GiftHelper {
    @JvmStatic
    fun isGiftHidden(): Boolean = !GiftConfig.isGiftSwitchEnabled()

    @JvmStatic
    fun isGiftBlocked(context: Context): Boolean = false

    @JvmStatic
    fun setupGiftSwitchView(activity: Activity?, view: GiftSwitchView) {}
}
