/*
 * Callback for a compound button's checked change, with the item position.
 */
package app.gallery.listener

import android.widget.CompoundButton

interface CheckedChangeListener {
    fun onItemChecked(buttonView: CompoundButton, isChecked: Boolean, position: Int)
}
