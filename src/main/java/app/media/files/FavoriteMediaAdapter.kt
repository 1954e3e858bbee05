/*
 * Draws one grid cell for a LargeFileItem in a node-based list and sends taps either to selection
 * or to opening the media item. The init block registers two child views for clicks. onChildClick
 * uses isSelectState to decide whether a cell tap toggles selection through changeSelect or opens
 * the item through itemClick. convert binds the icon, the title with optional hint colouring, the
 * favourite badge and the selection icon. Selection state lives with the caller and is only read
 * here through isSelect.
 */
package app.media.files

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.addHintColor
import app.convert.MediaItem2
import app.convert.isMediaFavorite
import app.cursor.isImage
import app.cursor.isVideo

/**
 * The four lambdas let the owner keep selection mode and the selected set, while this provider
 * only reads and reports them.
 */
class FavoriteMediaAdapter(
    val isSelectState: () -> Boolean,
    val changeSelect: (item: BaseNode, pos: Int) -> Unit,
    val isSelect: (BaseNode) -> Boolean,
    val itemClick: (MediaItem2) -> Unit,
    override val itemViewType: Int = 12,
    override val layoutId: Int = R.layout.item_grid_media_node_fm2
) : BaseNodeProvider() {

    /**
     * onChildClick fires only for view ids registered here, so both the cell root and the select
     * icon are listed.
     */
    init {
        R.id.iv_select_media_rf.apply {
            addChildClickViewIds(this)
        }
        R.id.cl_media__item_fm2.apply {
            addChildClickViewIds(this)
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        when (view.id) {
            R.id.cl_media__item_fm2 -> {
                // A cell tap on a node that is not a LargeFileItem does nothing, whereas the
                // select-icon branch passes any node to changeSelect.
                val item = (data as? LargeFileItem) ?: return
                // In selection mode a tap on the cell toggles selection, just as the icon does;
                // otherwise it opens the media item.
                if (isSelectState()) {
                    changeSelect(data, position)
                } else {
                    itemClick(item.mediaItem)
                }
            }
            R.id.iv_select_media_rf -> {
                changeSelect(data, position)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        //图标
        val mediaItem = (item as? LargeFileItem)?.mediaItem ?: return
        // Images and videos fill the cell with CENTER_CROP, and other types show the whole icon
        // with FIT_CENTER.
        helper.getView<AppCompatImageView>(R.id.iv_media_icon_fm2)
            .scaleType = if (mediaItem.mimeType.isImage() || mediaItem.mimeType.isVideo()) {
            ImageView.ScaleType.CENTER_CROP
        } else ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(mediaItem.path).into(helper.getView<ImageView>(R.id.iv_media_icon_fm2))
        //标题
        val hintText = (item as LargeFileItem).hintText
        // An empty hintText shows the plain title; otherwise addHintColor colours the hint within
        // the title.
        if (hintText.isEmpty()) {
            helper.setText(R.id.tv_media_title_fm2, mediaItem.title)
        } else {
            helper.setText(R.id.tv_media_title_fm2, mediaItem.title.addHintColor(hintText))
        }
        //已收藏
        helper.setVisible(
            R.id.iv_status_favorite_fm2, mediaItem.isMediaFavorite()
        )

        // The select icon is visible in every cell, even outside selection mode, and its image
        // follows isSelect.
        helper.setVisible(R.id.iv_select_media_rf, true)
        if (isSelect(item)) {
            helper.setImageResource(R.id.iv_select_media_rf, R.mipmap.ic_item_select_selected)
        } else {
            helper.setImageResource(R.id.iv_select_media_rf, R.mipmap.ic_item_select_large)
        }
    }
}
