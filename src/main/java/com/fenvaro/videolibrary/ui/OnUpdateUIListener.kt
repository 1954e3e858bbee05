/*
 * Pages call back into their host through these two methods to change its toolbar title and
 * toolbar state.
 */
package com.fenvaro.videolibrary.ui

/** A host of the video pages that shows their title and toolbar. */
interface OnUpdateUIListener {
    fun updateTitle(title: String)

    /** [enabled] false while items are selected or the list is scrolled from its top. */
    fun updateToolbarState(enabled: Boolean)
}
