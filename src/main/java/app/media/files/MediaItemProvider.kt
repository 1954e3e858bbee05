/*
 * Shows a LargeFileItem node as one list row and decides what taps on it do. It keeps no selection
 * state of its own. The caller's lambdas report whether selection mode is on and whether a node is
 * selected, and they carry out toggling and opening. A tap on the checkbox always toggles
 * selection. A tap on the row toggles selection in selection mode and opens the item otherwise.
 */
package app.media.files

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.convert.MediaItem2
import app.convert.isMediaFavorite
import app.cursor.isDir
import app.cursor.isImage
import app.cursor.isVideo
import app.file.util.formatDate
import app.file.util.formatSize
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.addHintColor

class MediaItemProvider(
    val isSelectState: () -> Boolean,
    val changeSelect: (t: BaseNode, position: Int) -> Unit,
    val isSelect: (BaseNode) -> Boolean,
    val itemClick: (MediaItem2) -> Unit,
    override val itemViewType: Int = NODE_LINE_,
    override val layoutId: Int = R.layout.item_line_media_node_fm2
) : BaseNodeProvider() {

    init {
        // These views must be registered, or taps on them never reach onChildClick.
        addChildClickViewIds(R.id.iv_select_media_rf, R.id.cl_media__item_fm2)
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        when (view.id) {
            // The checkbox toggles any node, with or without the LargeFileItem cast.
            R.id.iv_select_media_rf -> {
                changeSelect(data, position)
            }
            R.id.cl_media__item_fm2 -> {
                (data as? LargeFileItem)?.let {
                    if (isSelectState()) {
                        changeSelect(data, position)
                    } else {
                        itemClick(it.mediaItem)
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        (item as? LargeFileItem)?.let {
            val mediaItem = it.mediaItem
            val hintText = it.hintText
            // Image and video thumbnails are cropped to fill the icon, while other file icons are
            // fitted whole.
            if (isImage(mediaItem.mimeType) || isVideo(mediaItem.mimeType)) {
                helper.getView<AppCompatImageView>(R.id.iv_media_icon_fm2)
                    .scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                helper.getView<AppCompatImageView>(R.id.iv_media_icon_fm2)
                    .scaleType = ImageView.ScaleType.FIT_CENTER
            }
            Glide.with(context)
                .load(mediaItem.uri)
                .into(helper.getView<ImageView>(R.id.iv_media_icon_fm2))
            if (isDir(mediaItem.mimeType)) {
                // A directory shows its path after the first "/", so "a/b/c" becomes "b/c". A path
                // with no slash gives indexOf -1, so substring starts at 0 and shows the whole
                // path. Any exception falls back to displayName.
                val name = try {
                    mediaItem.path
                        .substring(
                            mediaItem.path.indexOf("/") + 1,
                            mediaItem.path.length
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                    mediaItem.displayName
                }
                helper.setText(R.id.tv_media_title_fm2, name)
            } else {
                // Only file titles use hintText, passed through addHintColor. Directory titles
                // ignore it.
                if (hintText.isEmpty()) {
                    helper.setText(R.id.tv_media_title_fm2, mediaItem.displayName)
                } else {
                    helper.setText(
                        R.id.tv_media_title_fm2,
                        mediaItem.displayName.addHintColor(hintText)
                    )
                }
            }
            helper.setText(R.id.tv_media_date_fm2, formatDate(mediaItem.dateModified))
            helper.setText(R.id.tv_media_size_fm2, formatSize(mediaItem.size))
            helper.setVisible(R.id.iv_status_favorite_fm2, mediaItem.isMediaFavorite())

            // Rows are recycled, so visibility and both icon branches are set on every bind to
            // clear the previous item's state.
            helper.setVisible(R.id.iv_select_media_rf, true)
            if (isSelect(item)) {
                helper.setImageResource(
                    R.id.iv_select_media_rf,
                    R.mipmap.ic_item_select_selected
                )
            } else {
                helper.setImageResource(
                    R.id.iv_select_media_rf,
                    R.mipmap.ic_item_select_large
                )
            }
        }
    }

}
