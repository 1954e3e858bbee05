/*
 * Binds a video's action sheet: a thumbnail and title over rows for play, play as audio, rename,
 * share, cast, edit, copy, add to playlist, info, move, remove and delete.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenvaro.videolibrary.R

/** video_layout_more: a video's more sheet. */
class VideoMoreBinding(val root: View) {
    /**
     * Image for the video's thumbnail.
     */
    val thumbView: ImageView = root.findViewById(R.id.iv_thumb)
    val titleText: TextView = root.findViewById(R.id.tv_title)
    val playView: View = root.findViewById(R.id.tv_play)
    val audioView: View = root.findViewById(R.id.tv_play_audio)
    val tvRename: View = root.findViewById(R.id.tv_rename)
    val tvShare: View = root.findViewById(R.id.tv_share)
    val tvCast: View = root.findViewById(R.id.tv_cast)
    val tvEdit: View = root.findViewById(R.id.tv_edit)
    val copyView: View = root.findViewById(R.id.tv_copy)
    val addToPlaylistView: View = root.findViewById(R.id.tv_add_to_playlist)
    val infoView: View = root.findViewById(R.id.tv_info)
    /**
     * moveView alone is typed as a TextView, so callers can set its text; the other rows are plain
     * views.
     */
    val moveView: TextView = root.findViewById(R.id.tv_move)
    val removeView: View = root.findViewById(R.id.tv_remove)
    val deleteView: View = root.findViewById(R.id.tv_delete)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            VideoMoreBinding(inflater.inflate(R.layout.video_layout_more, parent, attach))
    }
}
