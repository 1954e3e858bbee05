/*
 * Binds FolderRow entries, each a folder (kind 0) or a file, to rows with a name, a size for
 * files, an icon and a pick box. The picked state is read from SelectionManager on every bind, so
 * a new pick shows only after the row is bound again. The icon and the pick box are child-click
 * views, so taps on them go to the host's child-click listener.
 */
package adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.fragment.FolderSubFilesListFragment
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import model.FolderRow
import selection.SelectionManager

/** Rows of a folder: its sub-folders and files, with a check box on the picking page. */
class FolderSubFileAdapter(layoutResId: Int, data: List<FolderRow>?, private val page: Int) :
    BaseQuickAdapter<FolderRow, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    init {
        addChildClickViewIds(R.id.ivIcon, R.id.iv_choose_item_sub_)
    }

    override fun convert(holder: BaseViewHolder, item: FolderRow) {
        val folder = item.folder
        val file = item.file
        // Kind 0 checks the folder and any other kind checks the file. A missing folder or file
        // reads as not picked.
        val selected = if (item.kind == 0) folder != null && SelectionManager.isFolderSelected(folder)
        else file != null && SelectionManager.isFileSelected(file)
        // Folders get an empty subtitle, because only a file has a size to format.
        holder.setText(R.id.tvTitle, folder?.name ?: file?.name)
            .setText(R.id.tvSubTitle, file?.let { DeviceHelper.formatSize(it.size) } ?: "")
            .setImageResource(R.id.ivIcon, if (item.kind == 0) R.mipmap.ic_folder else R.mipmap.ic_file_sm)
            .setGone(R.id.ivClear, true)
            .setGone(R.id.iv_choose_item_sub_, page != FolderSubFilesListFragment.rootPageType)
        holder.getView<ImageView>(R.id.iv_choose_item_sub_).isSelected = selected
    }
}
