/*
 * Listener for a total size, for progress updates called on a worker thread, and for completion.
 */
package gallery.data

import androidx.annotation.WorkerThread

interface ProgressCallback {
    fun onSizeKnown(size: Int)

    @WorkerThread
    fun onProgress(progress: Int)

    fun onComplete()
}
