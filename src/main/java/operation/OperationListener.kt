/*
 * Adds to the change and rename callbacks the requests the screen carries out: launching a
 * PendingIntent for a result or a save, reporting a feature by name, and pending media items.
 */
package operation

import android.app.PendingIntent
import com.fenvaro.photos.gallery.data.bean.MediaItem
import itemchange.ItemChangeListener
import rename.ItemRenameListener

/** The detail screen's side of an operation on its media, including system requests it must send. */
interface OperationListener : ItemChangeListener, ItemRenameListener {
    fun onRequestForResult(pendingIntent: PendingIntent?, requestCode: Int)
    fun onSaveRequest(pendingIntent: PendingIntent?)
    fun onFeatureNotSupport(feature: String)
    fun onFeatureOperationCompleted(feature: String)
    fun onPendingRequest(pendingRequests: List<MediaItem>)
}
