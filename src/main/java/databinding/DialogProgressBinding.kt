/*
 * Binds the video library's progress dialog: title, bar, progress text and cancel button, looked
 * up once at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.fenvaro.videolibrary.R

/** video_layout_dialog_progress: a title, the progress and a cancel button. */
class DialogProgressBinding(val root: View) {
    val titleText: TextView = root.findViewById(R.id.tv_title)
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
    val progressText: TextView = root.findViewById(R.id.tv_progress)
    val cancelButton: View = root.findViewById(R.id.btn_cancel)

    companion object {
        // With attach false the returned view is the dialog layout itself, which becomes root.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogProgressBinding(inflater.inflate(R.layout.video_layout_dialog_progress, parent, attach))
    }
}
