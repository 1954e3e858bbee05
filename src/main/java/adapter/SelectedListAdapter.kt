/*
 * Binds each picked TransferData to a row with its name, formatted size and type icon. The pick
 * box is always hidden and the clear button always shown. ivClear is a child-click view, so the
 * host's child-click listener handles the removal.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import data.TransferData

/** The picked items in the sliding panel, each with a button that drops it. */
class SelectedListAdapter(layoutResId: Int, data: MutableList<TransferData>) :
    BaseQuickAdapter<TransferData, BaseViewHolder>(layoutResId, data) {

    init {
        addChildClickViewIds(R.id.ivClear)
    }

    override fun convert(holder: BaseViewHolder, item: TransferData) {
        holder.setText(R.id.tvTitle, item.fileName)
            .setText(R.id.tvSubTitle, DeviceHelper.formatSize(item.size))
            .setImageResource(R.id.ivIcon, DeviceHelper.getResourceIcon(item))
            .setGone(R.id.iv_choose_item_sub_, true)
            .setGone(R.id.ivClear, false)
    }
}
