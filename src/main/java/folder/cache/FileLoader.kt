/*
 * Builds a list of T values for one FolderNode by querying Android MediaStore collections for the
 * row ids the node supplies per media category, and turning each cursor row into T with a
 * CursorProvider. setProviders must be called first: until then every provider is null, each
 * loader skips its query and loadFolder returns an empty list. loadFolder runs the five category
 * loaders in a fixed order, all appending to one shared list. It then resets the node's notifying
 * flag and calls notifyIfReady. Each loader closes its cursor itself, and an exception while
 * reading ends only that category.
 */
package folder.cache

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.provider.MediaStore
import app.cursor.closeQuietly

/**
 * Holds one optional CursorProvider per media category, and T is the value type those providers
 * build from a row.
 */
class FileLoader<T>(ctx: Application) {
    companion object FileLoaderFactory {

        /**
         * Only calls the constructor, so T must be given explicitly because no argument fixes it.
         */
        fun <T> create(ctx: Application): FileLoader<T> {
            return FileLoader(ctx)
        }
    }

    /**
     * Used only to reach the contentResolver for each MediaStore query.
     */
    val context = ctx

    /**
     * Each of these stays null until setProviders runs, and a null provider makes its loader skip
     * the query.
     */
    private var videoProvider: CursorProvider<T>? = null
    private var documentProvider: CursorProvider<T>? = null
    private var audioProvider: CursorProvider<T>? = null
    private var imageProvider: CursorProvider<T>? = null
    private var apkProvider: CursorProvider<T>? = null

    /**
     * The call order fixes the order of the result: images, then videos, audio, APKs and documents
     * last.
     */
    private fun loadAll(list: MutableList<T>, folderNode: FolderNode) {
        loadImages(list, folderNode)
        loadVideos(list, folderNode)
        loadAudio(list, folderNode)
        loadApks(list, folderNode)
        loadDocuments(list, folderNode)
    }

    // Method to load documents
    @SuppressLint("Recycle")
    private fun loadDocuments(list: MutableList<T>, folderNode: FolderNode) {
        val ids = folderNode.joinOtherIds()
        // The !! throws if joinOtherIds returns null. An empty string returns early, which keeps
        // the invalid selection "_id in ()" from being sent.
        if (ids!!.isEmpty()) {
            return
        }

        // Read once into a local because a var property cannot be smart-cast; when it is null,
        // documents add nothing.
        val provider = documentProvider
        provider?.let { data ->
            val cursor =
                MediaQuery.query(
                    context.contentResolver,
                    MediaStore.Files.getContentUri("external"),
                    data.getProjection(),
                    "_id in ($ids)",
                    arrayOf<String>(),
                    ""
                )
            cursor?.let {
                // Rows are collected here and appended only after the cursor is closed, and a row
                // for which readRow returns null is dropped.
                val res = mutableListOf<T>()
                try {
                    if (it.moveToFirst()) {
                        do {
                            val entity =
                                data.readRow(it, MediaStore.Files.getContentUri("external"))
                            entity?.let { e ->
                                res.add(e)
                            }
                        } while (it.moveToNext())
                    }
                } catch (e: Exception) {
                    // A failure in readRow or in moving the cursor ends this category only; rows
                    // read before it are still added below.
                    e.printStackTrace()
                } finally {
                    // Runs on success and on failure, so the cursor is released in every case.
                    it.closeQuietly()
                }
                list.addAll(res)
            }
        }
    }

    // Method to load audio files
    @SuppressLint("Recycle")
    private fun loadAudio(list: MutableList<T>, folderNode: FolderNode) {
        // The ids are pasted straight into the selection with no bound arguments, so they must
        // already form a comma-separated list; for example "7,12" gives "_id in (7,12)".
        val ids = folderNode.joinAudioIds()
        if (ids!!.isEmpty()) {
            return
        }

        val provider = audioProvider
        provider?.let { data ->
            val cursor =
                MediaQuery.query(
                    context.contentResolver,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    data.getProjection(),
                    "_id in ($ids)",
                    arrayOf<String>(),
                    ""
                )
            cursor?.let {
                val res = mutableListOf<T>()
                try {
                    if (it.moveToFirst()) {
                        do {
                            val entity =
                                data.readRow(it, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                            entity?.let { e ->
                                res.add(e)
                            }
                        } while (it.moveToNext())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    it.closeQuietly()
                }
                list.addAll(res)
            }
        }
    }

    // Method to load APKs files
    @SuppressLint("Recycle")
    private fun loadApks(list: MutableList<T>, folderNode: FolderNode) {
        // APK rows are looked up first in the general external Files collection, using the same
        // ids as every query below.
        val ids = folderNode.joinApkIds()
        if (ids!!.isEmpty()) {
            return
        }

        val provider = apkProvider
        provider?.let { data ->
            val cursor = MediaQuery.query(
                context.contentResolver,
                MediaStore.Files.getContentUri("external"),
                data.getProjection(),
                "_id in ($ids)",
                arrayOf<String>(),
                ""
            )
            cursor?.let {
                val res = mutableListOf<T>()
                try {
                    if (it.moveToFirst()) {
                        do {
                            val entity =
                                data.readRow(it, MediaStore.Files.getContentUri("external"))
                            entity?.let { e ->
                                res.add(e)
                            }
                        } while (it.moveToNext())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    it.closeQuietly()
                }
                list.addAll(res)
            }


            // MediaStore.Downloads exists only from API 29. There the same ids are also queried in
            // Downloads, and a row found by both queries is appended twice because nothing here
            // removes duplicates.
            if (Build.VERSION.SDK_INT >= 29) {
                val cursor = MediaQuery.query(
                    context.contentResolver,
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    data.getProjection(),
                    "_id in ($ids)",
                    arrayOf<String>(),
                    ""
                )
                cursor?.let {
                    val res = mutableListOf<T>()
                    try {
                        if (it.moveToFirst()) {
                            do {
                                val entity = data.readRow(
                                    it,
                                    MediaStore.Downloads.EXTERNAL_CONTENT_URI
                                )
                                entity?.let { e ->
                                    res.add(e)
                                }
                            } while (it.moveToNext())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        it.closeQuietly()
                    }

                    // Downloads results come after the Files results in the caller's list.
                    list.addAll(res)
                }
            }
        }
    }

    // Method to load images
    @SuppressLint("Recycle")
    private fun loadImages(list: MutableList<T>, folderNode: FolderNode) {
        val ids = folderNode.joinImageIds()
        if (ids!!.isEmpty()) {
            return
        }

        val provider = imageProvider
        provider?.let { data ->
            val cursor =
                MediaQuery.query(
                    context.contentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    data.getProjection(),
                    "_id in ($ids)",
                    arrayOf<String>(),
                    ""
                )
            cursor?.let {
                // Unlike the other loaders, entities go straight into the caller's list, so rows
                // read before an exception are kept without a separate addAll.
                try {
                    if (it.moveToFirst()) {
                        do {
                            val entity =
                                data.readRow(it, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            entity?.let { e ->
                                list.add(e)
                            }
                        } while (it.moveToNext())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    it.closeQuietly()
                }
            }
        }
    }

    // Method to load videos
    @SuppressLint("Recycle")
    private fun loadVideos(list: MutableList<T>, folderNode: FolderNode) {
        // The same null and empty rules as the other categories apply to the video ids.
        val ids = folderNode.joinVideoIds()
        if (ids!!.isEmpty()) {
            return
        }

        val provider = videoProvider
        provider?.let { data ->
            val cursor =
                MediaQuery.query(
                    context.contentResolver,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    data.getProjection(),
                    "_id in ($ids)",
                    arrayOf<String>(),
                    ""
                )
            cursor?.let {
                val res = mutableListOf<T>()
                try {
                    if (it.moveToFirst()) {
                        do {
                            val entity =
                                data.readRow(it, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                            entity?.let { e ->
                                res.add(e)
                            }
                        } while (it.moveToNext())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    it.closeQuietly()
                }
                // Video results follow all images in the shared list.
                list.addAll(res)
            }
        }
    }
    /**
     * Returns the node together with its loaded items, with the same side effects on the node as
     * loadFolder.
     */
    fun loadFolderPair(nowFolderNode: FolderNode):Pair<FolderNode, List<T>>{
        return Pair(nowFolderNode, loadFolder(nowFolderNode))
    }
    /**
     * Blocks the calling thread for up to six MediaStore queries (five categories, plus Downloads
     * on API 29 and later).
     */
    fun loadFolder(nowFolderNode: FolderNode): List<T> {
        val list = mutableListOf<T>()

        loadAll(list, nowFolderNode)

        // Reset only after every loader has returned, and before notifyIfReady, so that call sees
        // the flag false once the load is complete.
        nowFolderNode.notifying = false

        nowFolderNode.notifyIfReady()

        // Returns a read-only copy, so later changes to the working list cannot reach the caller.
        return list.toList()
    }

    /**
     * The mapping is fixed by position here: getDefault feeds videos, getSource documents,
     * getCache audio, getLocal images and getRemote APKs. A call replaces all five providers at
     * once.
     */
    fun setProviders(fileProviderFactory: FolderProvider<T>){
        videoProvider = fileProviderFactory.getDefault()
        documentProvider = fileProviderFactory.getSource()
        audioProvider = fileProviderFactory.getCache()
        imageProvider = fileProviderFactory.getLocal()
        apkProvider = fileProviderFactory.getRemote()
    }
}
