/*
 * Callback for a click on a view, passing the item position.
 */
package app.gallery.listener

import android.view.View

interface ViewClickListener {
    fun onViewClick(view: View, position: Int)
}
