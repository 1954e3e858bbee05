/*
 * Selection rules for the folder list. Multiple selection is allowed, the two placeholder keys are
 * refused, and NO_POSITION or Int.MAX_VALUE positions cannot change state.
 */
package com.fenvaro.videolibrary.ui.toggle

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView

class FolderSelectionPredicate : SelectionTracker.SelectionPredicate<String>() {
    // The empty-state and ad placeholder entries can never be selected.
    override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
        return key != "video_empty_path" && key != "video_ad_folder_path"
    }

    override fun canSelectMultiple(): Boolean {
        return true
    }

    override fun canSetStateAtPosition(position: Int, hasModel: Boolean): Boolean {
        return position != RecyclerView.NO_POSITION && position != Int.MAX_VALUE
    }
}
