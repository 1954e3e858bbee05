/*
 * Binds the picker screen's layout, exposing only its banner slot as a field; other views are
 * reached through getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.fenvaro.ziplib.R

/** Binds activity_local: the picker's fragment container and its banner slot. */
class ActivityLocalBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Looked up once, when the binding is created.
     */
    val localAdTCSm: FrameLayout = rootView.findViewById(R.id.localAdTCSm)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ActivityLocalBinding(inflater.inflate(R.layout.activity_local, parent, attach))
    }
}
