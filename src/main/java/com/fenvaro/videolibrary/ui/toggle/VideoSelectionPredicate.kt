/*
 * Controls what the RecyclerView selection tracker may select. Multiple selection is allowed.
 * Positions -1 and Int.MAX_VALUE, and videos whose id is -1 or -999, can never change selection
 * state.
 */
package com.fenvaro.videolibrary.ui.toggle

import androidx.recyclerview.selection.SelectionTracker
import com.fenvaro.videostore.po.Video

class VideoSelectionPredicate : SelectionTracker.SelectionPredicate<Video>() {
    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
        return position != -1 && position != Int.MAX_VALUE
    }

    override fun canSetStateForKey(key: Video, nextState: Boolean): Boolean {
        return key.id != -1L && key.id != -999L
    }

    override fun canSelectMultiple(): Boolean {
        return true
    }
}
