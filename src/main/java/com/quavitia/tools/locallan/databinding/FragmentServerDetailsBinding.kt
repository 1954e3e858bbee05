/*
 * Binds the server screen: a path bar list, the folder listing, a grid-or-list icon, and three
 * sub-layouts found by id (title bar, select action bar, paste bar), each wrapped in its own
 * binding. Two flags, copyMode and selectMode, choose which bottom bar is visible, and each write
 * recomputes both bars. The companion inflates the layout and wraps it with no data-binding
 * component. The nested bindings only look up views; the code holding the fields attaches all
 * behavior.
 */
package com.quavitia.tools.locallan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.quavitia.tools.locallan.R

/** fragment_server_details: path bar, a folder's entries, the select bar or the paste bar. */
class FragmentServerDetailsBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root) {
    val layoutTitleBar = LanTitleBarLayoutBinding(component, root.findViewById(R.id.layout_title_bar))
    val layoutBottomNav = BottomSelectActionBtnLanBinding(component, root.findViewById(R.id.layout_bottom_nav))
    val layoutBottomCopy = BottomCopyActionBtnLanBinding(component, root.findViewById(R.id.layout_bottom_copy))
    val ivRvType: ImageView = root.findViewById(R.id.iv_rv_type)
    val rvPath: RecyclerView = root.findViewById(R.id.rv_path)
    val rvServerDetail: RecyclerView = root.findViewById(R.id.rv_server_detail)

    /** A copy or move waits for its target: the paste bar shows. */
    var copyMode = false
        set(value) {
            field = value
            showBars()
        }
    /**
     * Set while entries are being picked; it shows the select bar only while copyMode is false.
     */
    var selectMode = false
        set(value) {
            field = value
            showBars()
        }

    /**
     * Runs after the nested bindings above exist, so showBars can reach their roots; both flags
     * start false, so both bars start hidden.
     */
    init {
        showBars()
    }

    /**
     * copyMode wins. copyMode true shows only the paste bar even when selectMode is also true;
     * copyMode false with selectMode true shows only the select bar; both false hide both bars.
     */
    private fun showBars() {
        layoutBottomCopy.root.visibility = if (copyMode) View.VISIBLE else View.GONE
        layoutBottomNav.root.visibility = if (!copyMode && selectMode) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentServerDetailsBinding {
            val root = inflater.inflate(R.layout.fragment_server_details, parent, attachToParent)
            return FragmentServerDetailsBinding(null, root)
        }
    }
}

/** The server screen's title bar: title, search, sort, and the select-mode half. */
class LanTitleBarLayoutBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root) {
    val title: TextView = root.findViewById(R.id.tv_server_title_lan)
    val backButton: ImageView = root.findViewById(R.id.iv_back_lan)
    val svServerDetail: SearchView = root.findViewById(R.id.sv_server_detail)
    val sortButton: View = root.findViewById(R.id.iv_sort_lan)
    val menuLayout: View = root.findViewById(R.id.layout_menu_lan)
    val normalLayout: View = root.findViewById(R.id.layout_normal_lan)
    val selectLayout: View = root.findViewById(R.id.layout_select_lan)
    val cancelSelectButton: View = root.findViewById(R.id.iv_cancel_select_lan)
    val selectedCount: TextView = root.findViewById(R.id.tv_selected_count_lan)
    val selectAll: ImageView = root.findViewById(R.id.iv_select_all_lan)
    val headerContainer: ViewGroup = root.findViewById(R.id.layout_header_container_lan)
}

/** Copy, move, share, delete and more, for the entries selected. */
class BottomSelectActionBtnLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root) {
    val layoutCopy: View = root.findViewById(R.id.layout_copy_lan)
    val ivCopy: View = root.findViewById(R.id.iv_copy_lan)
    val tvCopy: View = root.findViewById(R.id.tv_copy_lan)
    val layoutMove: View = root.findViewById(R.id.layout_move_lan)
    val ivMove: View = root.findViewById(R.id.iv_move_lan)
    val tvMove: View = root.findViewById(R.id.tv_move_lan)
    val layoutShare: View = root.findViewById(R.id.layout_share_lan)
    val ivShare: View = root.findViewById(R.id.iv_share_lan)
    val tvShare: View = root.findViewById(R.id.tv_share_lan)
    val layoutDelete: View = root.findViewById(R.id.layout_delete_lan)
    val ivDelete: View = root.findViewById(R.id.iv_delete_lan)
    val tvDelete: View = root.findViewById(R.id.tv_delete_lan)
    val layoutMore: View = root.findViewById(R.id.layout_more_lan)
    val ivMore: View = root.findViewById(R.id.iv_more_lan)
    val tvMore: View = root.findViewById(R.id.tv_more_lan)
}

/** Cancel or paste into the folder shown. */
class BottomCopyActionBtnLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root) {
    val layoutCancel: View = root.findViewById(R.id.layout_cancel_lan)
    val layoutPaste: View = root.findViewById(R.id.layout_paste)
}
