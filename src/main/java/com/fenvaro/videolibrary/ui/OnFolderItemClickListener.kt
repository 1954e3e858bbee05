/*
 * A single callback that a page uses to report entering or leaving selection mode.
 */
package com.fenvaro.videolibrary.ui

/** A host that follows the video pages' selection mode. */
interface OnFolderItemClickListener {
    fun onSelectModeChanged(selectMode: Boolean)
}
