/*
 * Inflates the A-B repeat dialog layout and looks up its views once, by id, into fields the dialog
 * code reads. Each lookup runs during construction, so a layout missing one of these ids fails as
 * soon as the binding is created.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.fenvaro.videoplayer.R
import com.fenvaro.videoplayer.weidget.view.AbCycleView

/** video_layout_dialog_ab_cycle: the A-B repeat's bar, its points and buttons. */
class AbCycleDialogBinding(val root: View) {
    val primaryLayout: LinearLayout = root.findViewById(R.id.layout_primary)
    val secondaryLayout: LinearLayout = root.findViewById(R.id.layout_secondary)
    val currentTimeText: TextView = root.findViewById(R.id.tv_current_time)
    val durationText: TextView = root.findViewById(R.id.tv_duration)
    val seekBar: SeekBar = root.findViewById(R.id.seek_bar)
    val abCycleView: AbCycleView = root.findViewById(R.id.ab_cycle_view)
    val pointAButton: View = root.findViewById(R.id.btn_point_a)
    val pointAText: TextView = root.findViewById(R.id.tv_point_a)
    val pointBButton: View = root.findViewById(R.id.btn_point_b)
    val pointBText: TextView = root.findViewById(R.id.tv_point_b)
    val exitButton: ImageView = root.findViewById(R.id.iv_exit)
    val closeButton: View = root.findViewById(R.id.iv_close)

    companion object {
        // With attach true the view is added to parent and the returned root is parent, not the
        // dialog layout, so every lookup searches the parent's tree.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            AbCycleDialogBinding(inflater.inflate(R.layout.video_layout_dialog_ab_cycle, parent, attach))
    }
}
