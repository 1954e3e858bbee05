/*
 * isGiftDisabled is the inverse of GiftConfig's switch. attachGiftView does nothing with its
 * arguments, so the view stays as it was.
 */
package ads.sdk.core.app

import android.app.Activity
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import promotion.GiftConfig

/** The gift entry of the private album page. */
object AppStateUtils {
    @JvmStatic
    fun isGiftDisabled(): Boolean = !GiftConfig.isGiftSwitchEnabled()

    @JvmStatic
    fun attachGiftView(activity: Activity?, view: GiftSwitchView) {}
}
