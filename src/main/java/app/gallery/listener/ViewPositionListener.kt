/*
 * Callback that reports a view together with its position index.
 */
package app.gallery.listener

import android.view.View

interface ViewPositionListener {
    fun onViewPosition(view: View, position: Int)
}
