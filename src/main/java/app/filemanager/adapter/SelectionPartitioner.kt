/*
 * Runs deleteMediaDataSuspend(false) on the given items and returns its result; it is annotated
 * for worker threads.
 */
package app.filemanager.adapter

import app.convert.MediaItem2
import com.quavitia.tools.filemanager.two.ui.other.deleteMediaDataSuspend
import androidx.annotation.WorkerThread

object SelectionPartitioner {
    @WorkerThread
    suspend fun partitionSelection(
        selectList: Collection<MediaItem2>
    ) = selectList.deleteMediaDataSuspend(false)
}
