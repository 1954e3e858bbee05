/*
 * Turns content change notifications into calls of a lambda on the main thread.
 */
package app.share

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

/** A ContentObserver on the main thread that hands each changed uri to [onChanged]. */
class ContentChangeObserver(private val onChanged: (Uri) -> Unit) : ContentObserver(Handler(Looper.getMainLooper())) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        // Notifications without a uri are dropped, so onChanged never receives null.
        uri?.let(onChanged)
    }
}
