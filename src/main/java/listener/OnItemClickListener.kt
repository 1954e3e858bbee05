package listener

import android.view.View

/** Clicks on a picker list's rows. */
interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
    fun onItemLongClick(position: Int)
}
