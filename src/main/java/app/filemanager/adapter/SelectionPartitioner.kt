package app.filemanager.adapter

import app.convert.MediaItem2
import com.quavitia.tools.filemanager.two.ui.other.deleteMediaDataSuspend
import n.b.z0

/**
 * Only forwards the selection to deleteMediaDataSuspend, always with false.
 */
object SelectionPartitioner {
    @z0
    suspend fun partitionSelection(
        selectList: Collection<MediaItem2>
    ) = deleteMediaDataSuspend(selectList, false)
}
