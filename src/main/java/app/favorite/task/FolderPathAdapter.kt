/*
 * Shows a path-style row of folder names for a list of FileNode entries and highlights the final
 * entry. A tap on a row's clickable container is passed to itemClick with the tapped node, its
 * position and the current list size, so the caller can tell where in the path the tap landed.
 */
package app.favorite.task

import android.view.View
import androidx.core.content.ContextCompat
import app.filesystem.local.FileNode
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavitia.tools.filemanager.two.R

class FolderPathAdapter(
    data: MutableList<FileNode>,
    val itemClick: (FileNode, index:Int, size:Int) -> Unit,
) :
    BaseQuickAdapter<FileNode, BaseViewHolder>(R.layout.item_path_folder_fm2, data) {
    init {
        // The id must be registered for the child click listener below to receive taps on that
        // view.
        addChildClickViewIds(R.id.ll_folder_name_path_fm2)
        setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = getItem(position)
                if (view.id == R.id.ll_folder_name_path_fm2) {
                    // For example, position 2 with size 3 means the last node was tapped.
                    itemClick(item, position, data.size)
                }
            }

        })
    }

    override fun convert(holder: BaseViewHolder, item: FileNode) {
        // The match is by equality, so an earlier node equal to the last one is also styled as
        // last: it gets the dialog text color and iv_path_fm2 is hidden.
        if (data.isNotEmpty() && data.last() == item) {
            holder.setTextColor(
                R.id.tv_folder_name_path_fm2,
                ContextCompat.getColor(context, R.color.text_dialog_fm2)
            )
            holder.setVisible(R.id.iv_path_fm2, false)
        } else {
            holder.setTextColor(
                R.id.tv_folder_name_path_fm2,
                ContextCompat.getColor(context, R.color.text_path_f_fm2)
            )
            holder.setVisible(R.id.iv_path_fm2, true)
        }
        holder.setText(R.id.tv_folder_name_path_fm2, item.getFileName())
    }
}
