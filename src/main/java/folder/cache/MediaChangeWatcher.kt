/*
 * Watches the platform media collections for content changes and passes each changed URI to an
 * optional listener. registerObservers adds one observer per URI in a fixed list, and
 * unregisterObservers removes them, with the observers map shared between the two. Each observer
 * runs its callback on the main thread. It keeps the listener value that was set when it was
 * created.
 */
package folder.cache

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.log.DebugLog

class MediaChangeWatcher(
    private val context: Application,
    listener: ((uri: Uri) -> Unit)? = null
) {
    /**
     * Reassigning this affects only observers created by later registerObservers calls.
     */
    var listener: ((uri: Uri) -> Unit)? = listener
    private val observers : MutableMap<Uri, ContentObserver> = HashMap()
    private fun createObserver() : ContentObserver = UriChangeObserver(listener)
    private val uriList = mutableListOf(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Files.getContentUri("external")
    ).also {
        // The Downloads collection exists only from API level Q, so it is watched only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            it.add(MediaStore.Downloads.EXTERNAL_CONTENT_URI)
        }
    }

    fun registerObservers() {
        uriList.forEach { uri ->
            // platform URIs may be null; skip those and already registered ones
            if (uri != null && !observers.containsKey(uri)){
                val observer = createObserver()
                // Passing true also reports changes to URIs below each collection.
                context.contentResolver.registerContentObserver(uri, true, observer)
                observers[uri] = observer
            }
        }
    }

    fun unregisterObservers() {
        // The map is emptied before unregistering, so a later registerObservers call registers
        // every URI again.
        val tmpMap= HashMap(observers)
        observers.clear()
        tmpMap.forEach { (_, observer) ->
            context.contentResolver.unregisterContentObserver(observer)
        }
    }

    class UriChangeObserver(private val callback: ((uri: Uri) -> Unit)?): ContentObserver(Handler(Looper.getMainLooper())){
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // Changes reported without a URI are dropped silently.
            uri?.let {
                DebugLog.logInfo("FolderContentListener onChange uri = $uri")
                callback?.invoke(it)
            }
        }
    }
}
