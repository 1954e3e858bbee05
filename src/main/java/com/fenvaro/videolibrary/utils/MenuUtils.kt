package com.fenvaro.videolibrary.utils

import android.content.Context
import android.view.Menu
import androidx.core.content.ContextCompat
import com.fenvaro.videolibrary.R

/** The library's menus: tinted icons, the select-all state, list or grid. */
object MenuUtils {
    fun tintActionModeMenu(menu: Menu, context: Context) {
        val color = ContextCompat.getColor(context, R.color.action_mode_title_color)
        for (i in 0 until menu.size()) menu.getItem(i).icon?.mutate()?.setTint(color)
    }

    /** The item's word tells the state: a tap on "Select none" clears the selection. */
    fun updateSelectAllMenu(menu: Menu, context: Context, allSelected: Boolean) {
        menu.findItem(R.id.action_select_all)?.title =
            context.getString(if (allSelected) R.string.video_unselect_all else R.string.video_select_all)
    }

    /** Offers the layout that is not shown: grid (1) offers the list, the list (0) the grid. */
    fun updateOptionsMenu(menu: Menu, context: Context, viewType: Int) {
        menu.findItem(R.id.action_view_list)?.isVisible = viewType == 1
        menu.findItem(R.id.action_view_grid)?.isVisible = viewType != 1
    }
}
