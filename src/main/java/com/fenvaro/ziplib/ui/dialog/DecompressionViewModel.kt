/*
 * Holds the extraction target folder as LiveData for the dialog to observe. setPath replaces the
 * folder, and refresh posts the same value again so that observers redraw it.
 */
package com.fenvaro.ziplib.ui.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvaro.ziplib.ui.view.MyCheckBox

/** The extraction dialog's target folder; the second box of each pair is overwrite / delete source. */
class DecompressionViewModel : ViewModel() {

    val pathLiveData = MutableLiveData<String>()

    fun setPath(path: String) {
        pathLiveData.value = path
    }

    /** Shows the current target again (after the folder picker closes). */
    fun refresh() {
        // Assigning an equal value still dispatches to active observers, which is what redraws the
        // path.
        pathLiveData.value = pathLiveData.value
    }

    fun isOverrideChecked(ways: Array<MyCheckBox>): Boolean = ways[1].isChecked

    fun isDeleteChecked(ways: Array<MyCheckBox>): Boolean = ways[1].isChecked
}
