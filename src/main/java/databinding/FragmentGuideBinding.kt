/*
 * Binds one guide page's layout, exposing only its image; inflate always uses no parent and leaves
 * attaching to the caller.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.quavitia.tools.filemanager.two.R

/** Binds fragment_guide_fm2: one guide page's picture. */
class FragmentGuideBinding private constructor(private val rootView: View) : ViewBinding {
    val imageView: ImageView = rootView.findViewById(R.id.iv_guide_fm2)

    /**
     * Returns the page layout itself.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = FragmentGuideBinding(inflater.inflate(R.layout.fragment_guide_fm2, null, false))
    }
}
