/*
 * Constant switch: isGiftSwitchEnabled always returns false, so every gift check reads off.
 */
package promotion

/** Whether the gift icon is offered; the app carries no gift offer. */
object GiftConfig {
    @JvmStatic
    fun isGiftSwitchEnabled(): Boolean = false
}
