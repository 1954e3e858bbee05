/*
 * Looks up the dialog's views by id once, when the binding is made, and keeps them as fields; bind
 * wraps an already inflated root with no binding component. Field names and ids differ in places:
 * pathSubmitButton is iv_path_up_lan, selectButton is iv_new_folder_lan and progressGroup is
 * layout_buttons_lan. Check the id before changing the layout.
 */
package com.quavitia.tools.locallan.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent

import androidx.recyclerview.widget.RecyclerView
import com.quavitia.tools.locallan.R

/** dialog_select_dir_lan: the phone's folders to download into, and the progress of the download. */
class DialogSelectDirLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root) {
    val actionLabel: TextView = root.findViewById(R.id.tv_action_lan)
    val pathText: TextView = root.findViewById(R.id.tv_path_text_lan)
    val pathSubmitButton: View = root.findViewById(R.id.iv_path_up_lan)
    val selectButton: View = root.findViewById(R.id.iv_new_folder_lan)
    val recyclerView: RecyclerView = root.findViewById(R.id.rv_dirs_lan)
    val progressGroup: View = root.findViewById(R.id.layout_buttons_lan)
    val confirmButton: View = root.findViewById(R.id.tv_confirm_lan)
    val cancelButton: View = root.findViewById(R.id.tv_cancel_dir_lan)
    val progressView: View = root.findViewById(R.id.layout_progress_dir_lan)
    val progressText: TextView = root.findViewById(R.id.tv_progress_dir_lan)

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogSelectDirLanBinding(null, view)
    }
}
