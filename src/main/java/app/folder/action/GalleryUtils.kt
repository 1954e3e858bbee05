/*
 * Fragment and URI-list extensions for media access: checking and requesting the media location
 * permission, which is only needed from API 29, adding or removing URIs as gallery favorites, and
 * turning a path string into a file URI.
 */
package app.folder.action

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.CGallery
import com.quavitia.tools.filemanager.two.App
import gallery.data.ProgressCallback
import java.io.File

fun Fragment.hasMediaLocationPermission(): Boolean {
    // Below Q this permission does not exist, so older devices are treated as already granted.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.ACCESS_MEDIA_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        true
    }
}

fun List<Uri>.addFavoriteByGallery(context: Context) {
    // Every callback is empty, so size, progress and completion are not passed back to the caller.
    CGallery.addToFavorite(context, this, object : ProgressCallback {
        override fun onSizeKnown(size: Int) {

        }

        override fun onProgress(progress: Int) {

        }

        override fun onComplete() {

        }
    })
}

fun List<Uri>.cancelFavoriteItems(context: Context) {
    CGallery.cancelFavorite(context, this, object : ProgressCallback {
        override fun onSizeKnown(size: Int) {

        }

        override fun onProgress(progress: Int) {

        }

        override fun onComplete() {

        }
    })
}

fun Fragment.requestMediaLocation() {
    // 29 is the same level as the Q check in hasMediaLocationPermission; on older versions nothing
    // is requested.
    if (Build.VERSION.SDK_INT >= 29) {
        // The result arrives in the fragment's onRequestPermissionsResult under request code
        // 10222.
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION),
            10222
        )
    }
}


fun String.pathToUri(): Uri {
    App.instance()
    val uri = Uri.fromFile(File(this))
    return uri
}

const val AUTHORITY = "com.quavitia.tools.filemanager.two.FileProvider"
