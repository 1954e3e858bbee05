/*
 * Binds the video search screen: a toolbar holding the search field and its clear button, a
 * pull-to-refresh results area, an ad slot and the floating player.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvaro.videolibrary.R
import floating.FloatingPlayerView

/** video_activity_search: the search field in the toolbar above the results. */
class FolderDetailsBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    /**
     * The search box group; etSearch is the text field inside it and ivClear its clear control.
     */
    val layoutSearch: View = root.findViewById(R.id.layout_search)
    val etSearch: EditText = root.findViewById(R.id.et_search)
    val ivClear: View = root.findViewById(R.id.iv_clear)
    /**
     * Refresh area around the results.
     */
    val refreshLayout: SwipeRefreshLayout = root.findViewById(R.id.layout_refresh)
    val layoutAds: FrameLayout = root.findViewById(R.id.layout_ads)
    val floatingPlayerView: FloatingPlayerView = root.findViewById(R.id.floating_player)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FolderDetailsBinding(inflater.inflate(R.layout.video_activity_search, parent, attach))
    }
}
