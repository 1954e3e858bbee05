/*
 * A single notice that receives true on entering select mode and false on leaving it.
 */
package callback

/** Told when a page enters or leaves select mode. */
interface SelectModeCallback {
    fun onSelectModeChanged(inSelectMode: Boolean)
}
