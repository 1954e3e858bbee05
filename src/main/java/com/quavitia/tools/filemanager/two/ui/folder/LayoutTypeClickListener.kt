/*
 * On click, toggles the list item layout type, updates the layout icon and rebinds the list.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quavitia.tools.filemanager.two.ui.toggleItemType
import app.filemanager.binding.FolderBinding

class LayoutTypeClickListener(private val binding: FolderBinding, private val fragment: FolderFragment, private val activity: FragmentActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        toggleItemType()
        fragment.updateLayoutTypeIcon(binding.ivLayoutTypeFm2)
        // 重新设置适配器以按新的布局类型刷新列表
        val adapter = binding.rvMediaFm2.adapter
        // Setting the same adapter object again still works, because RecyclerView drops its
        // existing item views and binds new ones.
        binding.rvMediaFm2.adapter=adapter
    }

}
