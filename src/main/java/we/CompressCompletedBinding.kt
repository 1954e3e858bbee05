/*
 * A view binding for the compression result layout: inflate inflates the layout, and the
 * constructor looks up each view by id once and exposes it as a field.
 */
package we

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenvaro.ziplib.R

/** Binds activity_compress_completed: the archive's name, path, date and size, and its actions. */
class CompressCompletedBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * findViewById returns a platform type, so if the layout lacks one of these ids, construction
     * throws instead of leaving a null field.
     */
    val nameView: TextView = rootView.findViewById(R.id.nameView)
    val pathView: TextView = rootView.findViewById(R.id.pathView)
    val dateView: TextView = rootView.findViewById(R.id.dateView)
    val sizeView: TextView = rootView.findViewById(R.id.sizeView)
    val adLayout: FrameLayout = rootView.findViewById(R.id.adLayout)
    val scanView: View = rootView.findViewById(R.id.scanView)
    val closeView: View = rootView.findViewById(R.id.closeView)
    val moveView: View = rootView.findViewById(R.id.moveView)
    val cancelView: View = rootView.findViewById(R.id.cancelView)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attach true, LayoutInflater returns the parent rather than the inflated view, so
         * the parent becomes the root and the lookups search below it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            CompressCompletedBinding(inflater.inflate(R.layout.activity_compress_completed, parent, attach))
    }
}
