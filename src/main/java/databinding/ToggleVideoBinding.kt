/*
 * Binds the video list fragment: the recycler, the empty and permission views, and the
 * search-empty text. The empty and permission parts are included layouts, each wrapped in its own
 * nested holder that looks up ids inside that included root only.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.videolibrary.R

/** video_fragment_toggle: the video list, its empty view, the permission view and the no-result text. */
class ToggleVideoBinding(val root: View) {
    val rvVideo: RecyclerView = root.findViewById(R.id.rv_video)
    val layoutEmpty = LayoutEmpty(root.findViewById(R.id.layout_empty))
    val layoutPermission = LayoutPermission(root.findViewById(R.id.layout_permission))
    /**
     * The text shown when a search finds nothing, separate from the empty layout.
     */
    val tvSearchEmpty: TextView = root.findViewById(R.id.tv_search_empty)

    class LayoutEmpty(val root: View) {
        val ivEmpty: ImageView = root.findViewById(R.id.iv_empty)
        val tvEmpty: TextView = root.findViewById(R.id.tv_empty)
    }

    class LayoutPermission(val root: View) {
        val btnPermission: Button = root.findViewById(R.id.btn_permission)
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ToggleVideoBinding(inflater.inflate(R.layout.video_fragment_toggle, parent, attach))
    }
}
