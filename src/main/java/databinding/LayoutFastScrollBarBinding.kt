/*
 * Wraps an already inflated fast scroll bar, looking up its seek bar and thumb label; bind
 * inflates nothing and only reads the given view's children.
 */
package databinding

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenvaro.photos.gallery.base.ui.R

/** Binds layout_fast_scroll_bar: the vertical seek bar and the label beside its thumb. */
class LayoutFastScrollBarBinding private constructor(private val rootView: View) : ViewBinding {
    val seekBar: SeekBar = rootView.findViewById(R.id.fast_scroll_seek_bar)
    val label: TextView = rootView.findViewById(R.id.fast_scroll_label)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call bind on the class directly.
         */
        @JvmStatic
        fun bind(view: View) = LayoutFastScrollBarBinding(view)
    }
}
