/*
 * Draws one collapsible group row in a BRVAH node list and handles taps on it. The caller's
 * lambdas decide which nodes count as selected and what a selection tap does. The expanded state
 * lives on the JunkFileItem node and is toggled through the owning adapter. Each row shows the
 * group's title, its child count, a selection icon and the formatted total size.
 */
package app.media.files

import android.view.View
import app.file.util.formatSize
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavitia.tools.filemanager.two.R

class ExpandMediaProvider(
    val isSelectState: () -> Boolean,
    val changeSelect: (BaseNode, Int) -> Unit,
    val isSelect: (BaseNode) -> Boolean,
    override val itemViewType: Int = 10,
    override val layoutId: Int = R.layout.item_expand_media_node_fm2
): BaseNodeProvider() {

    init {
        // Registers the child views whose clicks are handled in m
        addChildClickViewIds(R.id.iv_select_media_rf)
        addChildClickViewIds(R.id.ll_expand_media_expand_fm2)
    }

    /**
     * Only JunkFileItem nodes are bound. Any other node leaves the recycled views exactly as they
     * were.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is JunkFileItem) {
            if (item.isExpanded) {
                helper.setImageResource(R.id.iv_expand_media_expand_fm2, R.mipmap.ic_sing_next_on)
            } else {
                helper.setImageResource(R.id.iv_expand_media_expand_fm2, R.mipmap.ic_sing_next)
            }
            helper.setText(R.id.tv_title_media_expand_fm2, item.title)
            helper.setText(R.id.tv_sum_media_expand_fm2, "(${item.childNode.size})")

            helper.setVisible(R.id.iv_select_media_rf, true)
            if (isSelect(item)) {
                helper.setImageResource(R.id.iv_select_media_rf, R.mipmap.ic_item_select_selected)
            } else {
                helper.setImageResource(R.id.iv_select_media_rf, R.mipmap.ic_item_select_large)
            }

            // When getFileSize() returns null, the size text is not set, so it keeps whatever an
            // earlier binding left there.
            item.getFileSize()?.let { size ->
                helper.setText(R.id.tv_size_media_fm2, size.formatSize())
            }
        }
    }

    // Toggles the selection or expands/collapses the group, depending on the clicked child view
    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        when (view.id) {
            R.id.iv_select_media_rf -> {
                changeSelect(data, position)
            }
            R.id.ll_expand_media_expand_fm2 -> {
                if (data is JunkFileItem) {
                    // Nothing happens if the provider is not attached to an adapter. Passing false
                    // turns off the expand and collapse animation.
                    if (data.isExpanded) {
                        getAdapter()?.collapse(position, false)
                    } else {
                        getAdapter()?.expand(position, false)
                    }
                }
            }
        }
    }
}
