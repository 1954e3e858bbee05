/*
 * Searches the newest window's view tree depth first for its ListView, then clicks the row whose
 * MenuItem has the id itemId; single fails unless exactly one row has that id.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView

/** Taps the item [itemId] in the popup menu shown last (its list is in the newest window). */
fun tapPopupMenuItem(itemId: Int) {
    fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
    val popup = listIn(WindowManagerGlobal.getInstance().windowViews.last())!!
    popup.performItemClick(null, (0 until popup.adapter.count).single { (popup.adapter.getItem(it) as MenuItem).itemId == itemId }, 0)
}
