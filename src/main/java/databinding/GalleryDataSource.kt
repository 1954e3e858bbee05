/*
 * Binds the save-folder dialog's confirm and cancel buttons; the class shares its simple name with
 * the gallery setup object in core, so imports must pick the package.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.fenvaro.ziplib.R

/** Binds dialog_save_path: the folder list's container and the confirm and cancel buttons. */
class GalleryDataSource private constructor(private val rootView: View) : ViewBinding {
    val btnConfirm: View = rootView.findViewById(R.id.btnConfirm)
    val btnCancel: View = rootView.findViewById(R.id.btnCancel)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The private constructor leaves inflate as the only way to create it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            GalleryDataSource(inflater.inflate(R.layout.dialog_save_path, parent, attach))
    }
}
