/*
 * Binds a video folder's action sheet: a title, a count and the action rows, all looked up once on
 * construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvaro.videolibrary.R

/** video_layout_folder_more: a folder's more sheet (information, play, delete). */
class FolderMoreBinding(val root: View) {
    val titleText: TextView = root.findViewById(R.id.tv_title)
    val countText: TextView = root.findViewById(R.id.tv_count)
    val playView: View = root.findViewById(R.id.tv_play)
    val tvRename: View = root.findViewById(R.id.tv_rename)
    /**
     * moveView holds the tv_info row and removeView the tv_play_folder row, so handlers go by
     * these ids, not the field names.
     */
    val moveView: View = root.findViewById(R.id.tv_info)
    val removeView: View = root.findViewById(R.id.tv_play_folder)
    val deleteView: View = root.findViewById(R.id.tv_delete)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FolderMoreBinding(inflater.inflate(R.layout.video_layout_folder_more, parent, attach))
    }
}
