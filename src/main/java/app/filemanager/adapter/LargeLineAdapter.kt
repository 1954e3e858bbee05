/*
 * Draws a large-file row inside a node-based adapter for view type 21, showing a thumbnail loaded
 * from the file path, the title, the size and a select toggle. Selection state is external:
 * isSelect is read when binding, and toggle taps are forwarded to changeSelect with the node and
 * its position.
 */
package app.filemanager.adapter

import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import app.file.util.formatSize
import app.media.files.LargeFileItem
import app.media.files.mediaItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavitia.tools.filemanager.two.R

class LargeLineAdapter(
    val changeSelect: (item: BaseNode, position: Int) -> Unit,
    val isSelect: (item: BaseNode) -> Boolean,
    override val itemViewType: Int = 21,
    @LayoutRes override val layoutId: Int = R.layout.item_large_line_fm2
) : BaseNodeProvider() {
    init {
        addChildClickViewIds(
            R.id.iv_large_select_fm2
        )
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Nodes that are not LargeFileItem, or that have no media item, are left unbound, so a
        // recycled row keeps its earlier content.
        val itemi = (item as? LargeFileItem)
        val itemm = itemi?.mediaItem
        if (itemm == null) return
        Glide.with(context).load(itemm.path).into(helper.getView<ImageView>(R.id.iv_large_icon_fm2))
        helper.setText(R.id.tv_large_title_fm2, itemm.title)
        helper.setText(R.id.tv_large_file_size_fm2, formatSize(itemm.size))
        if (isSelect(item)) {
            helper.setImageResource(R.id.iv_large_select_fm2, R.mipmap.ic_item_select_selected)
        } else {
            helper.setImageResource(R.id.iv_large_select_fm2, R.mipmap.ic_item_select_large)
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        when (view.id) {
            R.id.iv_large_select_fm2 -> {
                // The row is not redrawn here, so the caller has to notify the adapter after
                // changing the selection.
                changeSelect(data, position)
            }
        }
    }
}
