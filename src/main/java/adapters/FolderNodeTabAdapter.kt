/*
 * Binds each FolderNode to a breadcrumb tab. The root node shows the storage label and any other
 * node its own name. Taps on the tab view go to the host's child-click listener.
 */
package adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.ziplib.R
import com.quavitia.tools.folder.FolderNode

/** The breadcrumb of the folder browser: one tab per folder from the top down. */
class FolderNodeTabAdapter(layoutResId: Int, data: MutableList<FolderNode>?) :
    BaseQuickAdapter<FolderNode, BaseViewHolder>(layoutResId, data) {

    init {
        addChildClickViewIds(R.id.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: FolderNode) {
        holder.setText(R.id.itemView, if (item.name == FolderNode.ROOT) context.getString(R.string.storage_sm) else item.name)
    }
}
