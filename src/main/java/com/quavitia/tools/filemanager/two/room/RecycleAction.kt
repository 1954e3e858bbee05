/*
 * Keeps a recycle bin drawn from three sources and deletes or restores its items. Items are routed
 * by runtime type: RecycleDataItem goes to MediaStore's trash, RecycleMediaItem to CGallery's
 * trash, and any other RecycleItem to the app's own database rows, whose copies sit on disk.
 * Delete and restore run the own-copy and gallery work as two parallel IO jobs and wait for both.
 * Only then do they send MediaStore items to a system consent prompt through the fragment, whose
 * answer returns under requestCodeRecycle. Their Boolean result says only whether such a prompt
 * was queued.
 */
package com.quavitia.tools.filemanager.two.room

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleCoroutineScope
import app.convert.RecycleDataItem
import app.convert.RecycleItem
import app.convert.RecycleMediaItem
import app.cursor.getMimeType
import app.cursor.isVideo
import app.theme.isAndroid11OrNewer
import com.fenvaro.photos.gallery.CGallery
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.ui.media.RecycleFragment
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.media.MediaScannerConnection
import gallery.data.ProgressCallback

object RecycleAction {

    /**
     * Shared by the delete and the restore prompts, so a result handler cannot tell them apart by
     * this code alone.
     */
    const val requestCodeRecycle = 101

    val instance get() = this

    /**
     * The first seven columns are in the same order in both arrays, so a column index read by the
     * row mappers points at the same column on every version; RELATIVE_PATH is only added from Q,
     * the first version that has it.
     */
    private val tempProject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

        arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.RELATIVE_PATH
        )
    } else {
        arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED,
        )
    }

    /**
     * Each mapper turns a cursor row into a FileItem type code and is chosen per collection when
     * querying.
     */
    private val imageMediaType: (Cursor) -> Int = {
        FileItem.TYPE_SELF_IMAGE
    }
    /**
     * The audio collection can hold rows that are not audio; "audio/mpeg" maps to audio,
     * "application/ogg" maps to a document, and lowercasing lets "Audio/MP4" match too.
     */
    private val audioMediaType: (Cursor) -> Int = {
        if (it.getString(MEDIA_INDEX_MIME_TYPE).lowercase().startsWith("audio/")) {
            FileItem.TYPE_SELF_AUDIO
        } else {
            FileItem.TYPE_SELF_DOC
        }
    }

    private val videoMediaType: (Cursor) -> Int = {
        FileItem.TYPE_SELF_VIDEO
    }

    /**
     * Classifies by the MIME type derived from the row's path: a video type maps to video, and
     * everything else, including an unknown type, maps to image.
     */
    private val trashedMediaType: (Cursor) -> Int = {
        it.getString(MEDIA_INDEX_PATH).run {
            when (isVideo(getMimeType(this))) {
                true -> {
                    FileItem.TYPE_SELF_VIDEO
                }

                else -> {
                    FileItem.TYPE_SELF_IMAGE
                }
            }
        }
    }

    suspend fun deleteRecycleInfo(collection: Collection<RecycleItem>, scope: LifecycleCoroutineScope, recycleFragment: RecycleFragment): Boolean {

        // Splits the selection into the three sources, so each one is handled by its own
        // mechanism.
        val selfList = mutableListOf<RecycleItem>()
        val galleryList = mutableListOf<RecycleItem>()
        val mediaStoreList = mutableListOf<RecycleItem>()

        collection.forEach {
            when (it) {
                is RecycleDataItem -> {
                    mediaStoreList.add(it)
                }

                is RecycleMediaItem -> {
                    galleryList.add(it)
                }

                else -> {
                    selfList.add(it)
                }
            }
        }

        val selfJob = scope.launch(Dispatchers.IO) {
            deleteSelfItems(selfList)
        }
        val deleteGalleryItemsJob = scope.launch(Dispatchers.IO) {
            deleteGalleryItems(galleryList)
        }
        // Both jobs are joined before any prompt, so files and gallery trash are already gone when
        // the user is asked about MediaStore rows; the order of the two joins does not matter.
        deleteGalleryItemsJob.join()
        selfJob.join()


        // Before Android 11 MediaStore items are left untouched and the result is false; true
        // means the prompt was queued, not that anything was deleted, because the outcome arrives
        // later in the fragment.
        if (mediaStoreList.isNotEmpty() && isAndroid11OrNewer()) {
            scope.launchWhenCreated {
                notifyRecycleChanged(mediaStoreList, recycleFragment)
            }
            return true
        }
        return false
    }

    private fun reportProgress(pg: (path: String) -> Unit, complete: () -> Unit) {
    }


    /**
     * Joining the child job makes the list complete before it is returned; if the scope is
     * cancelled, the list may come back with fewer items.
     */
    suspend fun loadRecycleData(scope: CoroutineScope): Collection<RecycleItem> {
        val recycleItems = mutableListOf<RecycleItem>()
        scope.launch {
            loadRecycleItems(recycleItems)
        }.join()
        return recycleItems
    }

    /**
     * 恢复数据
     */
    suspend fun resumeRecycle(
        collection: Collection<RecycleItem>,
        scope: LifecycleCoroutineScope,
        recycleFragment: RecycleFragment,
        showJob: () -> Unit
    ): Boolean {
        val selfList = mutableListOf<RecycleItem>()
        val galleryList = mutableListOf<RecycleItem>()
        val mediaStoreList = mutableListOf<RecycleItem>()

        collection.forEach {
            when (it) {
                is RecycleMediaItem -> {
                    galleryList.add(it)
                }

                is RecycleDataItem -> {
                    mediaStoreList.add(it)
                }

                else -> {
                    selfList.add(it)
                }
            }
        }

        // Own copies and gallery items are restored in parallel, and both finish before MediaStore
        // rows are prompted.
        val selfJob = scope.launch(Dispatchers.IO) {
            resumeSelfItems(selfList)
        }
        val resumeGalleryItemsJob = scope.launch(Dispatchers.IO) {
            resumeGalleryItems(galleryList, showJob)
        }
        resumeGalleryItemsJob.join()
        selfJob.join()

        // Unlike delete, there is no version check here; true again only means a restore prompt
        // was queued.
        if (mediaStoreList.isNotEmpty()) {
            scope.launchWhenCreated {
                resumeRecycleChanged(mediaStoreList, recycleFragment)
            }
            return true
        }
        return false
    }

    private fun loadGalleryItems(): List<RecycleMediaItem> {
        val mediaList = mutableListOf<RecycleMediaItem>()
        CGallery.getAllTrashedItems(App.getContext()).apply {
            forEach {
                mediaList.add(RecycleMediaItem(it))
            }
        }
        return mediaList
    }

    /**
     * Below Android 11 this yields an empty list; otherwise it holds audio, then image, then video
     * rows.
     */
    private fun loadMediaStoreItems(): List<RecycleDataItem> {
        val mediaList = mutableListOf<RecycleDataItem>()
        if (isAndroid11OrNewer()) {
            mediaList.addAll(
                queryTrashedMedia(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    tempProject,
                    getMediaType = audioMediaType
                )
            )
            mediaList.addAll(
                queryTrashedMedia(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    tempProject,
                    getMediaType = imageMediaType
                )
            )
            mediaList.addAll(
                queryTrashedMedia(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    tempProject,
                    getMediaType = videoMediaType
                )
            )
        }
        return mediaList
    }


    @RequiresApi(Build.VERSION_CODES.R)
    private fun queryTrashedMedia(
        uri: Uri,
        ss: Array<String>,
        getMediaType: (cursor: Cursor) -> Int = trashedMediaType
    ): List<RecycleDataItem> {
        val mediaList = mutableListOf<RecycleDataItem>()
        App.getContext()
            .contentResolver
            .query(
                uri,
                ss,
                Bundle().apply {
                    // MATCH_ONLY limits the query to rows currently in the trash.
                    putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
                },
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Each row is converted on its own, so a row that throws is skipped and the
                    // rest still load; a null conversion is also skipped.
                    try {
                        cursor.convertToMediaData4Trash(uri, getMediaType)?.apply {
                            mediaList.add(RecycleDataItem(this))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        return mediaList
    }

    /** The bin's own rows (copies under the recycle folder), the gallery's trash and MediaStore's trash. */
    private suspend fun loadRecycleItems(recycleItems: MutableList<RecycleItem>) = withContext(Dispatchers.IO) {
        // The list holds the app's own rows first, then gallery items, then MediaStore rows.
        recycleItems.addAll(AppDatabase.getDatabase().recycleDao().queryAll())
        recycleItems.addAll(loadGalleryItems())
        recycleItems.addAll(loadMediaStoreItems())
    }

    /** Deletes the kept copies for good, and their rows. */
    private fun deleteSelfItems(items: List<RecycleItem>) {
        val dao = AppDatabase.getDatabase().recycleDao()
        items.forEach {
            deleteRecursively(it.nowPath)
            // The row is removed whatever happened on disk, because deleteRecursively reports no
            // result.
            dao.deleteById(it.recycleId)
        }
    }

    /** Moves each kept copy back to the path it was deleted from, and drops its row. */
    private fun resumeSelfItems(items: List<RecycleItem>) {
        val dao = AppDatabase.getDatabase().recycleDao()
        items.forEach {
            val copy = File(it.nowPath)
            val target = File(it.data)
            // Recreates a parent folder that was removed since the delete, so the move can land.
            target.parentFile?.mkdirs()
            // A rename is tried first; if it fails, for example across volumes, the copy
            // overwrites the target and the source is deleted. Only on success is the row dropped
            // and the file scanned so MediaStore indexes it again, so a failed move leaves the
            // item in the bin.
            if (copy.renameTo(target) || (copy.copyRecursively(target, true) && copy.deleteRecursively())) {
                dao.deleteById(it.recycleId)
                MediaScannerConnection.scanFile(App.getContext(), arrayOf(target.path), null, null)
            }
        }
    }

    private fun deleteGalleryItems(items: List<RecycleItem>) {
        // An empty list returns without calling the gallery.
        if (items.isEmpty()) return
        // The cast holds because only RecycleMediaItem instances are routed into this list.
        CGallery.deleteTrashItems(App.getContext(), items.map { (it as RecycleMediaItem).mediaItem }, null)
    }

    /** Restores the gallery's trashed media; [showJob] runs when the gallery is done. */
    private fun resumeGalleryItems(items: List<RecycleItem>, showJob: () -> Unit) {
        // With nothing to restore, showJob is never invoked.
        if (items.isEmpty()) return
        CGallery.restoreFromTrash(App.getContext(), items.map { (it as RecycleMediaItem).mediaItem }, object : ProgressCallback {
            override fun onSizeKnown(size: Int) {}
            override fun onProgress(progress: Int) {}
            override fun onComplete() = showJob()
        })
    }

    /** Asks the user to delete MediaStore's trashed rows for good; the answer comes back as [requestCodeRecycle]. */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun notifyRecycleChanged(items: List<RecycleItem>, fragment: RecycleFragment) {
        // The system shows its own confirmation dialog; the files are only removed if the user
        // accepts.
        val request = MediaStore.createDeleteRequest(App.getContext().contentResolver, items.map { it.uri })
        fragment.startIntentSenderForResult(request.intentSender, requestCodeRecycle, null, 0, 0, 0, null)
    }

    /** Asks the user to take MediaStore's rows out of the trash; the answer comes back as [requestCodeRecycle]. */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun resumeRecycleChanged(items: List<RecycleItem>, fragment: RecycleFragment) {
        // Passing false asks for the rows to be taken out of the trash rather than put in.
        val request = MediaStore.createTrashRequest(App.getContext().contentResolver, items.map { it.uri }, false)
        fragment.startIntentSenderForResult(request.intentSender, requestCodeRecycle, null, 0, 0, 0, null)
    }

    /**
     * 递归删除
     */
    fun deleteRecursively(path: String) {
        // Works as a queue rather than by recursion. A non-empty directory is queued again behind
        // its children and is deleted once it is found empty. For folder A holding file f, the
        // queue goes [A], then [A,f], then [f,A,f]; f is deleted, then A is empty and deleted, and
        // the second f is a no-op.
        val items = LinkedList<File>().apply {
            add(File(path))
        }
        while (items.size > 0) {
            val itemFile = items.poll() ?: continue
            if (!itemFile.isDirectory) {
                itemFile.delete()
            } else {
                val files = itemFile.listFiles()
                // A directory whose listing fails is dropped without being deleted.
                if (files != null) {
                    if (files.isEmpty()) {
                        itemFile.delete()
                    } else {
                        items.add(itemFile)
                        items.addAll(files)
                    }
                }
            }
        }
    }
}
