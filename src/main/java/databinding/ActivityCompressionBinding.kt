/*
 * Binds the compression screen's views so the screen can read the archive name, folder, level and
 * password, and wire its buttons. Lookups happen in the constructor, which is private, so inflate
 * is the only way to get a binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.view.MyCheckBox

/** Binds activity_compression: name, folder, five levels, encryption switch and password. */
class ActivityCompressionBinding private constructor(private val rootView: View) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.ivBack)
    val etFileName: EditText = rootView.findViewById(R.id.etFileName)
    val tvSavePath: TextView = rootView.findViewById(R.id.tvSavePath)
    val cbLevelStore: MyCheckBox = rootView.findViewById(R.id.cbLevelStore)
    val cbLevelFastest: MyCheckBox = rootView.findViewById(R.id.cbLevelFastest)
    val cbLevelNormal: MyCheckBox = rootView.findViewById(R.id.cbLevelNormal)
    val cbLevelMaximum: MyCheckBox = rootView.findViewById(R.id.cbLevelMaximum)
    val cbLevelUltra: MyCheckBox = rootView.findViewById(R.id.cbLevelUltra)
    val switchEncrypt: SwitchCompat = rootView.findViewById(R.id.switchEncrypt)
    val etPassword: EditText = rootView.findViewById(R.id.etPassword)
    val ivPasswordToggle: ImageView = rootView.findViewById(R.id.ivPasswordToggle)
    val btnCompress: View = rootView.findViewById(R.id.btnCompress)

    /**
     * Returns the inflated layout, or the parent when inflate attached it.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passing attach true returns the parent from inflate, so every lookup then searches the
         * parent's whole tree.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ActivityCompressionBinding(inflater.inflate(R.layout.activity_compression, parent, attach))
    }
}
