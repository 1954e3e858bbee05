/*
 * Serves the video library to the app. It turns MediaStore scans into table rows, builds sorted
 * and filtered LiveData queries over the video table, and routes play list work to
 * VideoDataSource. Writes run either as fire-and-forget jobs on the IO dispatcher or inside
 * liveData builders that emit one result. One instance wraps the shared database, and all queries
 * go through VideoDaoImpl so they follow table changes.
 */
package com.fenvaro.videostore.repository

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.fenvaro.videostore.db.VideoDaoImpl
import com.fenvaro.videostore.db.VideoDatabase
import com.fenvaro.videostore.po.PlayList
import com.fenvaro.videostore.po.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import scan.ScanCallback
import java.io.File

/**
 * The video library's data: MediaStore videos scanned into the video database, the private vault's
 * rows (encrypted) and the play lists. Queries come back as LiveData that follow the table.
 */
class VideoStoreRepository private constructor(private val context: Context) {
    /**
     * Shares the database singleton with every other user of VideoDatabase.getInstance.
     */
    val database = VideoDatabase.getInstance(context)
    val dataSource = VideoDataSource(database)
    /**
     * The cast reaches observe, query and upsert, which the VideoDao interface lacks.
     */
    private val dao get() = database.videoDao() as VideoDaoImpl

    /**
     * Each call starts a job in a new MainScope with nothing returned to cancel or await it;
     * failures in the block are not reported to the caller.
     */
    private fun launch(block: suspend () -> Unit) {
        MainScope().launch(Dispatchers.IO) { block() }
    }

    /**
     * Emits the block's value once, on the IO dispatcher, when the LiveData first becomes active.
     */
    private fun <T> result(block: suspend () -> T): LiveData<T?> = liveData(Dispatchers.IO) { emit(block()) }

    /**
     * Emits null when the block finishes or the exception it threw.
     */
    private fun exception(block: suspend () -> Unit): LiveData<Exception?> = liveData(Dispatchers.IO) {
        emit(try { block(); null } catch (e: Exception) { e })
    }

    /** Only column names of the table sort; anything else sorts by date. */
    private fun order(column: String, ascending: Boolean): String {
        // Maps MediaStore and table column names to one of the table's columns; TITLE and
        // DISPLAY_NAME both sort by display_name without case.
        val name = when (column) {
            MediaStore.Video.Media.DISPLAY_NAME, "display_name", MediaStore.Video.Media.TITLE -> "display_name COLLATE NOCASE"
            MediaStore.Video.Media.SIZE, "size" -> "size"
            MediaStore.Video.Media.DURATION -> "duration"
            "folder_name", MediaStore.Video.Media.BUCKET_DISPLAY_NAME -> "folder_name COLLATE NOCASE"
            "count" -> "count"
            else -> "date_modified"
        }
        // For example, ("size", false) gives " ORDER BY size DESC".
        return " ORDER BY $name ${if (ascending) "ASC" else "DESC"}"
    }

    /**
     * where and order are pasted into the SQL and only args are bound, so args must match the ?
     * marks in where, in order.
     */
    private fun observe(where: String, order: String, vararg args: Any?): LiveData<List<Video>?> =
        dao.observe(SimpleSQLiteQuery("SELECT * FROM video WHERE $where$order", args)) as LiveData<List<Video>?>

    /**
     * encrypted = 1 selects the vault and 0 the library; a row holding NULL matches neither.
     */
    fun queryAllVideos(column: String, ascending: Boolean, encrypted: Boolean) =
        observe("encrypted = ?", order(column, ascending), if (encrypted) 1 else 0)

    /**
     * The text is wrapped in %, so it matches anywhere in the name, and any % or _ typed by the
     * user also acts as a wildcard.
     */
    fun searchVideos(query: String, column: String, ascending: Boolean, encrypted: Boolean) =
        observe("encrypted = ? AND display_name LIKE ?", order(column, ascending), if (encrypted) 1 else 0, "%$query%")

    /** The pseudo-folder of the videos added in the last seven days. */
    fun queryRecentAddedVideos(folderPath: String, column: String, ascending: Boolean, encrypted: Boolean) =
        observe("encrypted = ? AND date_modified >= ?", order(column, ascending), if (encrypted) 1 else 0,
            System.currentTimeMillis() / 1000 - 7 * 24 * 3600)

    /**
     * Matches folder_path exactly, so subfolders are not included.
     */
    fun queryVideosInFolder(folderPath: String, column: String, ascending: Boolean, encrypted: Boolean) =
        observe("encrypted = ? AND folder_path = ?", order(column, ascending), if (encrypted) 1 else 0, folderPath)

    /** One row a folder (its newest video) with the number of its videos in `count`. */
    fun queryFolders(folderColumn: String, folderAscending: Boolean, videoColumn: String, videoAscending: Boolean, encrypted: Boolean) =
        dao.observe(SimpleSQLiteQuery("SELECT *, COUNT(*) AS count, MAX(date_modified) FROM video WHERE encrypted = ? " +
                "GROUP BY folder_path" + order(folderColumn, folderAscending), arrayOf(if (encrypted) 1 else 0))) as LiveData<List<Video>?>

    /**
     * One ? per element, so a list of three gives "?,?,?".
     */
    private fun placeholders(list: List<*>) = list.joinToString(",") { "?" }

    /**
     * These lists neither filter on encrypted nor sort, so they may include vault rows.
     */
    fun queryVideosInFolders(folders: List<String>) = observe("folder_path IN (${placeholders(folders)})", "", *folders.toTypedArray())

    fun queryVideosByPaths(paths: List<String>) = observe("path IN (${placeholders(paths)})", "", *paths.toTypedArray())

    /**
     * The cast lets the DAO's LiveData of Video be returned as a nullable type; the value is null
     * while no row has this uri.
     */
    fun getVideoByUri(uri: Uri): LiveData<Video?> = dao.findByUri(uri.toString()) as LiveData<Video?>

    /** Reads the MediaStore's videos into the table; rows of the vault and play times stay. */
    fun scan(scanUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI, callback: ScanCallback? = null) = launch {
        try {
            val found = ArrayList<Video>()
            // A null cursor leaves found empty, and the scan then deletes every non-private row.
            context.contentResolver.query(scanUri, null, null, null, null)?.use { c ->
                fun s(n: String) = c.getColumnIndex(n).let { if (it < 0 || c.isNull(it)) "" else c.getString(it) }
                fun l(n: String) = c.getColumnIndex(n).let { if (it < 0 || c.isNull(it)) 0L else c.getLong(it) }
                while (c.moveToNext()) {
                    // The MediaStore _ID becomes the row's primary key, and the uri is always
                    // built on the external content URI, whatever scanUri was.
                    val id = l(MediaStore.Video.Media._ID)
                    val path = s(MediaStore.Video.Media.DATA)
                    val file = File(path)
                    // The name falls back to the file name, and the title falls back to the name
                    // before its last dot: clip.mp4 gives title "clip" and extension "mp4", and a
                    // name with no dot gives extension "".
                    val name = s(MediaStore.Video.Media.DISPLAY_NAME).ifEmpty { file.name }
                    found += Video(
                        id = id, folderPath = file.parent ?: "", folderName = file.parentFile?.name ?: "", path = path,
                        uriString = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toString()).toString(),
                        title = s(MediaStore.Video.Media.TITLE).ifEmpty { name.substringBeforeLast('.') }, displayName = name,
                        duration = l(MediaStore.Video.Media.DURATION), width = l(MediaStore.Video.Media.WIDTH).toInt(),
                        height = l(MediaStore.Video.Media.HEIGHT).toInt(), dateModified = l(MediaStore.Video.Media.DATE_MODIFIED),
                        extension = name.substringAfterLast('.', ""), mimeType = s(MediaStore.Video.Media.MIME_TYPE),
                        size = l(MediaStore.Video.Media.SIZE)
                    )
                }
            }
            val known = dao.query("SELECT * FROM video").associateBy { it.id }
            // Copies the stored play time, so a rescan keeps the recents list that upsert would
            // otherwise reset to 0.
            found.forEach { v -> known[v.id]?.let { v.lastWatchTime = it.lastWatchTime } }
            // Removes library rows the scan no longer found and upserts the rest in one
            // transaction. Vault rows are neither deleted nor overwritten, even when MediaStore
            // still reports the same id.
            database.runInTransaction {
                known.values.filter { !it.isPrivate() && found.none { f -> f.id == it.id } }
                    .forEach { database.openHelper.writableDatabase.delete("video", "video_id = ?", arrayOf(it.id)) }
                dao.upsert(found.filter { known[it.id]?.isPrivate() != true })
            }
            // The callback receives every video found, including those left unwritten because
            // their row is private.
            callback?.onScanCompleted(found)
        } catch (e: Exception) {
            // A failure in the query, the mapping or the transaction goes to onScanFailed, and the
            // transaction rolls back.
            callback?.onScanFailed(e)
        }
    }

    /**
     * Emits null once the upsert has finished.
     */
    fun processVideoList(videos: List<Video>): LiveData<Any?> = result { dao.upsert(videos); null }

    fun processVideos(videos: List<Video>) = launch { dao.upsert(videos) }

    /** The rows follow the files moved into [folderPath]. */
    fun moveVideos(videos: List<Video>, folderPath: String) = launch {
        dao.upsert(videos.map {
            it.copy(folderPath = folderPath, folderName = File(folderPath).name, path = File(folderPath, it.displayName).path)
        })
    }

    fun transferVideos(videos: List<Video>, folderPath: String): LiveData<Any?> = result { moveVideos(videos, folderPath); null }

    fun deleteVideo(video: Video) = launch { dao.deleteVideo(video) }

    /**
     * Each delete is a separate transaction, so observers may refresh between them.
     */
    fun deleteVideos(videos: List<Video>) = launch { videos.forEach { dao.deleteVideo(it) } }

    fun deleteFolders(folders: List<String>) = launch { folders.forEach { dao.deleteVideosInFolder(it) } }

    /**
     * Emits the total number of rows deleted over all folders.
     */
    fun removeFolders(folders: List<String>): LiveData<Any?> = result { folders.sumOf { dao.deleteVideosInFolder(it) } }

    /**
     * A null uri is stored as "", because the column is NOT NULL.
     */
    fun updateVideoUri(video: Video, uri: Uri?) = launch { dao.updateVideo(video.copy(uriString = uri?.toString() ?: "")) }

    fun updateVideo(video: Video) = launch { dao.updateVideo(video) }

    fun updateVideoInfo(id: Long, title: String, displayName: String, path: String) =
        launch { dao.updateVideoInfo(id, title, displayName, path) }

    /** A new title keeps the extension: "clip" for clip.mp4 gives clip.mp4 → "clip.<ext>". */
    fun renameVideo(video: Video, title: String) = launch { renameNow(video, title) }

    /**
     * extension "mp4" with title "holiday" gives display name "holiday.mp4" and path
     * folderPath/holiday.mp4; an empty extension uses the title alone.
     */
    private suspend fun renameNow(video: Video, title: String) {
        val displayName = if (video.extension.isEmpty()) title else "$title.${video.extension}"
        dao.updateVideoInfo(video.id, title, displayName, File(video.folderPath, displayName).path)
    }

    fun updateVideoTitle(video: Video, title: String) = exception { renameNow(video, title) }

    /** The rows leave the library for the vault: [paths] are their copies there, in the same order. */
    /** The vault copies of [videos] are the last of [paths], in their order. */
    fun moveToPrivate(videos: List<Video>, paths: List<String>) = launch {
        val copies = paths.takeLast(videos.size)
        dao.upsert(videos.mapIndexed { i, v -> v.copy(encrypted = true, lastCopyPath = v.path, path = copies.getOrElse(i) { copies.last() }) })
    }

    /**
     * Trashing only deletes the rows, and restoring upserts them again.
     */
    fun trashVideos(videos: List<Video>) = deleteVideos(videos)

    fun restoreVideos(videos: List<Video>) = processVideos(videos)

    fun addPlayList(title: String) = exception { dataSource.insertPlayList(PlayList(title = title)) }

    fun processPlayList(playList: PlayList) = exception { dataSource.insertPlayList(playList) }

    fun renamePlayList(id: Long, title: String) = exception { dataSource.renamePlayList(id, title) }

    /**
     * Links the videos under the id that the new list's insert returned.
     */
    fun createPlayList(title: String, videos: List<Video>) = launch {
        dataSource.addVideos(dataSource.insertPlayList(PlayList(title = title)), videos)
    }

    fun savePlayLists(playLists: List<PlayList>) = launch { playLists.forEach { dataSource.insertPlayList(it) } }

    fun addVideosToPlayList(playList: PlayList, videos: List<Video>) = launch { dataSource.addVideos(playList.id, videos) }

    /**
     * Only the id of the Video is read when the link is written.
     */
    fun updatePlayListVideo(playListId: Long, videoId: Long) = launch { dataSource.addVideos(playListId, listOf(Video(id = videoId))) }

    /** Gives the play list's title and how many videos went in. */
    fun insertPlayListVideos(playListId: Long, videos: List<Video>): LiveData<Pair<String, Int>?> =
        result { Pair(dataSource.playListTitle(playListId), dataSource.addVideos(playListId, videos)) }

    /**
     * A list with a positive id replaces the stored list first, and the links then use the
     * returned id.
     */
    fun savePlayListVideos(videos: List<Video>, playList: PlayList): LiveData<Unit?> =
        result { dataSource.addVideos(dataSource.insertPlayList(playList), videos); Unit }

    companion object {
        @Volatile
        private var instance: VideoStoreRepository? = null

        /**
         * Double-checked locking as in VideoDatabase; the application context is kept so the
         * instance does not hold the caller's context.
         */
        fun getInstance(context: Context): VideoStoreRepository = instance ?: synchronized(this) {
            instance ?: VideoStoreRepository(context.applicationContext).also { instance = it }
        }
    }
}
