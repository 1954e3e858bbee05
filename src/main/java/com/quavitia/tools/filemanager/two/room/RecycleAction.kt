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
import app.theme.isAndroid11OrNewer
import com.fenvaro.photos.gallery.CGallery
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.ui.media.RecycleFragment
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RecycleAction {

    const val requestCodeRecycle = 101

    /**
     * The order of the shared columns must match the MEDIA_INDEX_* positions read by the type
     * lambdas. RELATIVE_PATH exists only from Android 10, so it is appended last and the earlier
     * indices are the same in both arrays.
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

    private val imageMediaType: (Cursor) -> Int = {
        FileItem.TYPE_SELF_IMAGE
    }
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
     * Default mapping: the path alone decides between video and image.
     */
    private val trashedMediaType: (Cursor) -> Int = {
        it.getString(MEDIA_INDEX_PATH).run {
            when (isVideo(this)) {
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

        // The two groups are processed in parallel, and both are joined before the MediaStore
        // items are considered.
        val selfJob = scope.launch(Dispatchers.c()) {
            deleteSelfItems(selfList)
        }
        val deleteGalleryItemsJob = scope.launch(Dispatchers.c()) {
            deleteGalleryItems(galleryList)
        }
        deleteGalleryItemsJob.join()
        selfJob.join()


        // Returns true only when MediaStore items were passed on to notifyRecycleChanged. On
        // versions before Android 11 these items are not handled here.
        if (mediaStoreList.isNotEmpty() && isAndroid11OrNewer()) {
            scope.k {
                notifyRecycleChanged(mediaStoreList, recycleFragment)
            }
            return true
        }
        return false
    }

    private fun reportProgress(pg: (path: String) -> Unit, complete: () -> Unit) {
    }


    suspend fun loadRecycleData(scope: CoroutineScope): Collection<RecycleItem> {
        val recycleItems = mutableListOf<RecycleItem>()
        // The join() waits for the launched coroutine, so the list is filled before it is
        // returned.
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

        val selfJob = scope.launch(Dispatchers.c()) {
            resumeSelfItems(selfList)
        }
        val resumeGalleryItemsJob = scope.launch(Dispatchers.c()) {
            resumeGalleryItems(galleryList, showJob)
        }
        resumeGalleryItemsJob.join()
        selfJob.join()

        // Unlike deleting, this branch does not check the Android version.
        if (mediaStoreList.isNotEmpty()) {
            scope.k {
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

    private fun loadMediaStoreItems(): List<RecycleDataItem> {
        val mediaList = mutableListOf<RecycleDataItem>()
        // Trashed MediaStore rows can only be queried from Android 11, so older versions get an
        // empty list.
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
                    // MATCH_ONLY returns only rows that are in the trash, not live media.
                    putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
                },
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A row that fails to convert is logged and skipped, so one bad row does not
                    // lose the rest. A null result also skips the row.
                    try {
                        convertToMediaData4Trash(cursor, uri, getMediaType)?.apply {
                            mediaList.add(RecycleDataItem(this))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        return mediaList
    }

    /**
     * 递归删除
     */
    fun deleteRecursively(path: String) {
        // Breadth-first walk. A non-empty directory is queued again behind its own children, so it
        // is retried only after they are deleted, and removed once it is empty.
        val items = LinkedList<File>().apply {
            add(File(path))
        }
        while (items.size > 0) {
            val itemFile = items.poll() ?: continue
            if (!itemFile.isDirectory) {
                itemFile.delete()
            } else {
                val files = itemFile.listFiles()
                // If listFiles() returns null (unreadable or not a directory), the entry is
                // dropped without being deleted.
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
