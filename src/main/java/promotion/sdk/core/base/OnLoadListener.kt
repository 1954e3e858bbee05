/*
 * Listener for a loaded promotion list; the list may be null.
 */
package promotion.sdk.core.base

/** Told when the promotion list has loaded; true when it was handled. */
interface OnLoadListener {
    fun onLoaded(result: ArrayList<AppEntry>?): Boolean
}
