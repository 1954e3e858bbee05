/*
 * Inflates the play-list layout and finds its panel, title and list once; the inflated root must
 * be a LinearLayout.
 */
package le

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.videoplayer.R

/** video_layout_play_list: the player's play list beside (landscape) or under (portrait) a panel that hides it. */
class PlayListBinding(val root: LinearLayout) {
    val panel: View = root.findViewById(R.id.layout_panel)
    val titleView: TextView = root.findViewById(R.id.tv_title)
    val recyclerView: RecyclerView = root.findViewById(R.id.rv_play_list)

    companion object {
        // The cast fails unless the returned view is a LinearLayout; when attach is true, that
        // view is parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            PlayListBinding(inflater.inflate(R.layout.video_layout_play_list, parent, attach) as LinearLayout)
    }
}
