/*
 * Builds one AlertDialog around an inflated progress layout and holds its message, counter text
 * and bar, so one instance can be updated, shown and dismissed repeatedly. Callers set max and
 * message, show it, push progress and text as work advances, then dismiss it.
 */
package dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvaro.photos.gallery.simple.R

/**
 * The progress dialog of a task over several media: a message, a bar and "n / total". The
 * message is set before the task starts; the task's progress shows it.
 */
class DataChangeNotifier(context: Context) {
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null)
    private val messageView: TextView = view.findViewById(R.id.progress_message)
    private val progressText: TextView = view.findViewById(R.id.progress_text)
    private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
    /**
     * Not cancelable, so back presses and outside taps leave it open; only dismiss closes it.
     */
    private val dialog = AlertDialog.Builder(context).setView(view).setCancelable(false).create()

    val isShowing: Boolean
        get() = dialog.isShowing

    fun setMessage(message: Int) = messageView.setText(message)

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun setMessageRes(message: Int) = setMessage(message)

    /** Sets the message and shows the dialog at once. */
    fun showMessage(message: Int) {
        setMessage(message)
        show()
    }

    fun setMax(max: Int) {
        progressBar.max = max
    }

    /**
     * Progress is read against max: with max 10, progress 4 fills 40% of the bar.
     */
    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    /**
     * The bar never writes this text; callers format the counter themselves.
     */
    fun setProgressText(text: String) {
        progressText.text = text
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
