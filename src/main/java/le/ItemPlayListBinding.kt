/*
 * Inflates one play-list item and looks up its four child views once; a missing id fails at
 * construction.
 */
package le

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenvaro.videoplayer.R

/** video_layout_item_play_list: one video of the play list. */
class ItemPlayListBinding(val root: View) {
    val ivThumb: ImageView = root.findViewById(R.id.iv_thumb)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvDuration: TextView = root.findViewById(R.id.tv_duration)
    val ivRemove: ImageView = root.findViewById(R.id.iv_remove)

    companion object {
        // When attach is true, LayoutInflater returns parent, so the lookups then search parent
        // instead of the item.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemPlayListBinding(inflater.inflate(R.layout.video_layout_item_play_list, parent, attach))
    }
}
