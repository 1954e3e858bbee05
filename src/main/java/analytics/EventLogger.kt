/*
 * Writes each event name to the Android log at info level, under the GalleryEvent tag.
 */
package analytics

import android.content.Context
import android.util.Log

/** Records a user action of the gallery screens under its event name. */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context, event: String) {
        Log.i("GalleryEvent", event)
    }
}
