/*
 * Binds the extract dialog so it can show and change the target folder, read the overwrite and
 * delete choices, and wire the extract and cancel buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.view.MyCheckBox

/** Binds dialog_decompress: target folder, overwrite and delete choices, buttons. */
class DialogDecompressBinding private constructor(private val rootView: View) : ViewBinding {
    val pathText: TextView = rootView.findViewById(R.id.pathText)
    val pathButton: View = rootView.findViewById(R.id.pathButton)
    /**
     * Each choice is a pair of boxes, first and second; this binding does not link them to each
     * other.
     */
    val overrideWayFirst: MyCheckBox = rootView.findViewById(R.id.overrideWayFirst)
    val overrideWaySecond: MyCheckBox = rootView.findViewById(R.id.overrideWaySecond)
    val deleteWayFirst: MyCheckBox = rootView.findViewById(R.id.deleteWayFirst)
    val deleteWaySecond: MyCheckBox = rootView.findViewById(R.id.deleteWaySecond)
    val decompressButton: View = rootView.findViewById(R.id.decompressButton)
    val cancelButton: View = rootView.findViewById(R.id.cancelButton)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The constructor is private; a binding is only made through inflate.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogDecompressBinding(inflater.inflate(R.layout.dialog_decompress, parent, attach))
    }
}
