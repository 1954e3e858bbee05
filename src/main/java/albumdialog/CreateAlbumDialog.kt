package albumdialog

import android.content.Context
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.AlbumNameCallback
import com.fenvaro.photos.gallery.simple.ui.MediaDialogs

/** Asks for the name of a new album. */
fun showCreateAlbumDialog(context: Context, callback: AlbumNameCallback) =
    MediaDialogs.askName(context, R.string.gallery_create_album_title, null) { callback.onAlbumName(it) }
