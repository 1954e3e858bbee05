package util

import android.content.Context
import android.widget.Toast
import com.fenvaro.photos.gallery.simple.R

/** Says that this album can't be selected. */
object CommonToast {
    @JvmStatic
    fun showToast(context: Context) =
        Toast.makeText(context, R.string.gallery_album_not_selectable, Toast.LENGTH_SHORT).show()
}
