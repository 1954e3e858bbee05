/*
 * Answers from GiftConfig's switch alone, so it is false whenever that switch is off.
 */
package promotion.sdk.core.base.util

import android.content.Context
import promotion.GiftConfig

/** Whether this device shows the gift entry. */
object DeviceUtils {
    @JvmStatic
    fun canShowGift(context: Context): Boolean = GiftConfig.isGiftSwitchEnabled()
}
