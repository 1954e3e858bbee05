/*
 * Constant switch: isEnabled always returns false, so promotion features are off.
 */
package promo

/** Whether promotions (gift entries) are on; the app carries none. */
object PromotionConfig {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
