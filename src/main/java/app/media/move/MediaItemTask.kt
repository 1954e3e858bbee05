/*
 * Runs an abstract per-item action over a fixed list on the thread that calls run, reporting the
 * size, per-item progress and completion to a weakly held ProgressCallback.
 */
package app.media.move

import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.ProgressCallback
import java.lang.ref.WeakReference

abstract class MediaItemTask(private val mUpdatedMediaItems: List<MediaItem>, mProgressUpdateListener: ProgressCallback? = null) : Runnable {
    private val listenerReference: WeakReference<ProgressCallback?> = WeakReference(mProgressUpdateListener)

    protected open fun onStart() {}
    protected open fun onFinish() {}
    protected abstract fun processItem(mediaItem: MediaItem)

    override fun run() {
        onStart()
        // An empty list returns right after onStart, so neither onFinish nor onComplete is called.
        if (mUpdatedMediaItems.isEmpty()) return

        val total = mUpdatedMediaItems.size
        // The listener is dereferenced once; if it has already been collected, every progress
        // report is dropped.
        val listener = listenerReference.get()
        listener?.onSizeKnown(total)

        try {
            for (i in 0 until total) {
                processItem(mUpdatedMediaItems[i])
                listener?.onProgress(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            onFinish()
            listener?.onComplete()
        }
    }
}
