/*
 * Binds a video folder's detail screen: back button, folder name, a pull-to-refresh area, an ad
 * slot, a bottom area and the floating player. Unlike the ViewBinding classes, this one is a plain
 * class with a public constructor and root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvaro.videolibrary.R
import floating.FloatingPlayerView

/** video_activity_folder_details: a folder's videos under a back button and its name. */
class ActivityToggleFolderDetailsListBinding(val root: View) {
    val backView: View = root.findViewById(R.id.iv_back)
    val titleView: TextView = root.findViewById(R.id.tv_title)
    val refreshLayout: SwipeRefreshLayout = root.findViewById(R.id.layout_refresh)
    val layoutAds: FrameLayout = root.findViewById(R.id.layout_ads)
    val bottomView: View = root.findViewById(R.id.layout_bottom)
    /**
     * The floating player is exposed as actionView.
     */
    val actionView: FloatingPlayerView = root.findViewById(R.id.floating_player)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ActivityToggleFolderDetailsListBinding(inflater.inflate(R.layout.video_activity_folder_details, parent, attach))
    }
}
