/*
 * Runs the repository's lower-level queries: lookups and recents on the video table, play list
 * reads and writes, and links between lists and videos. Video reads go through VideoDaoImpl's
 * query helper, play lists are read by column position, and writes use the writable database
 * inside a Room transaction so tracked LiveData is refreshed. The LiveData methods re-run their
 * SQL whenever the named tables change.
 */
package com.fenvaro.videostore.repository

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.fenvaro.videostore.db.VideoDaoImpl
import com.fenvaro.videostore.db.VideoDatabase
import com.fenvaro.videostore.po.PlayList
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.po.VideoPlayList
import kotlinx.coroutines.Dispatchers

/** Direct reads and writes of the video database for [VideoStoreRepository]. */
class VideoDataSource(private val database: VideoDatabase) {
    /**
     * The cast is needed for query and observe, which are not on the VideoDao interface.
     */
    private val dao get() = database.videoDao() as VideoDaoImpl
    /**
     * A getter, so the helper is asked for the writable database on every use.
     */
    private val db get() = database.openHelper.writableDatabase

    /**
     * Reads columns 0, 1 and 2 as id, title and date_added, so each query must return the
     * play_list columns first and in table order; SELECT * and SELECT p.* both do.
     */
    private fun playLists(sql: String, vararg args: Any?): List<PlayList> =
        database.query(SimpleSQLiteQuery(sql, args)).use { c ->
            generateSequence { if (c.moveToNext()) PlayList(c.getLong(0), c.getString(1), c.getLong(2)) else null }.toList()
        }

    /**
     * Re-runs on every change to the video table and holds null when the id is not stored.
     */
    fun getVideoById(id: Long): LiveData<Video?> =
        database.invalidationTracker.createLiveData(arrayOf(Video.TABLE), false) {
            dao.query("SELECT * FROM video WHERE video_id = ?", id).firstOrNull()
        }

    suspend fun getAllVideos(): List<Video> = dao.getAllVideos()

    suspend fun findVideo(uri: Uri): Video? = dao.query("SELECT * FROM video WHERE uri = ?", uri.toString()).firstOrNull()

    /** The video played last; [updateStats] stamps it as played now. */
    suspend fun fetchVideo(updateStats: Boolean): Video? =
        dao.query("SELECT * FROM video WHERE last_watch_time > 0 ORDER BY last_watch_time DESC LIMIT 1").firstOrNull()?.also {
            // The play-time update goes through the DAO's write, which notifies observers of the
            // video table.
            if (updateStats) dao.updatePlayTime(it.id, System.currentTimeMillis())
        }

    /**
     * LIMIT is bound as a parameter; SQLite treats a negative limit as no limit.
     */
    suspend fun getRecentVideos(limit: Int): List<Video> =
        dao.query("SELECT * FROM video WHERE last_watch_time > 0 ORDER BY last_watch_time DESC LIMIT ?", limit)

    /**
     * Setting last_watch_time to 0 drops the video from every query that requires last_watch_time
     * > 0, without deleting the row.
     */
    suspend fun removeRecent(video: Video): Int = database.runInTransaction<Int> {
        db.update("video", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply { put("last_watch_time", 0) },
            "video_id = ?", arrayOf(video.id))
    }

    suspend fun clearRecent(): Int = database.runInTransaction<Int> {
        db.update("video", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply { put("last_watch_time", 0) },
            "last_watch_time > 0", null)
    }

    /**
     * Counts all rows sharing the video's folder_path, the video itself included.
     */
    suspend fun countVideo(video: Video): Int = dao.query("SELECT * FROM video WHERE folder_path = ?", video.folderPath).size

    suspend fun checkFolder(folderPath: String): Boolean = dao.findByFolderPath(folderPath).isNotEmpty()

    /**
     * Emits null on success or the thrown exception; clearAllTables must run off the main thread,
     * which Dispatchers.IO ensures.
     */
    fun reset(): LiveData<Exception?> = liveData(Dispatchers.IO) {
        emit(try { database.clearAllTables(); null } catch (e: Exception) { e })
    }

    /** Refreshes the folder sizes kept in the rows' `count`: nothing is stored, so this only re-reads. */
    fun getStats(): LiveData<Unit?> = liveData(Dispatchers.IO) { dao.getAllVideos(); emit(Unit) }

    /**
     * Follows only play_list, so changes to links alone do not refresh it.
     */
    fun getPlayLists(): LiveData<List<PlayList>?> =
        database.invalidationTracker.createLiveData(arrayOf("play_list"), false) { playLists("SELECT * FROM play_list") }

    suspend fun getAllPlayLists(): List<PlayList> = playLists("SELECT * FROM play_list")

    /**
     * The title match is exact, and with several lists of the same title the first row read wins.
     */
    suspend fun getPlayList(name: String): PlayList? = playLists("SELECT * FROM play_list WHERE title = ?", name).firstOrNull()

    /**
     * Gives the list only when the video is linked to it, and null otherwise.
     */
    suspend fun getPlayListByIds(playListId: Long, videoId: Long): PlayList? = playLists(
        "SELECT p.* FROM play_list p JOIN video_play_list l ON p.play_list_id = l.play_list_id " +
                "WHERE p.play_list_id = ? AND l.video_id = ?", playListId, videoId
    ).firstOrNull()

    /**
     * Gives "" when no list has this id.
     */
    fun playListTitle(id: Long) = playLists("SELECT * FROM play_list WHERE play_list_id = ?", id).firstOrNull()?.title ?: ""

    /**
     * Watches both tables, so both new links and edits to linked videos refresh the list.
     */
    fun getVideoList(playListId: Long): LiveData<List<Video>?> =
        database.invalidationTracker.createLiveData(arrayOf("video", "video_play_list"), false) { videosOf(playListId) }

    private fun videosOf(playListId: Long) = dao.query(
        "SELECT v.* FROM video v JOIN video_play_list l ON v.video_id = l.video_id WHERE l.play_list_id = ?", playListId
    )

    suspend fun getVideosOf(playListId: Long): List<Video> = videosOf(playListId)

    /**
     * Builds links from the joined videos, so links whose video row no longer exists are left out.
     */
    suspend fun getPlayListItems(playListId: Long): List<VideoPlayList> =
        videosOf(playListId).map { VideoPlayList(playListId, it.id) }

    /** Inserts or replaces the list; gives its id. */
    fun insertPlayList(playList: PlayList): Long = database.runInTransaction<Long> {
        db.insert("play_list", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            // With id 0 the column is omitted and AUTOINCREMENT assigns a new id. With a positive
            // id, CONFLICT_REPLACE overwrites that list's row. The returned row id is the
            // play_list_id.
            if (playList.id > 0) put("play_list_id", playList.id)
            put("title", playList.title); put("date_added", playList.dateAdded)
        })
    }

    fun renamePlayList(id: Long, title: String): Int = database.runInTransaction<Int> {
        // Returns the rows changed, 0 when no list has the id.
        db.update("play_list", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply { put("title", title) },
            "play_list_id = ?", arrayOf(id))
    }

    /** Links the videos not yet in the list; gives how many went in. */
    fun addVideos(playListId: Long, videos: List<Video>): Int = database.runInTransaction<Int> {
        // An existing pair is ignored and insert gives -1, so it is not counted; adding three
        // videos of which one is already linked returns 2.
        videos.count {
            db.insert("video_play_list", SQLiteDatabase.CONFLICT_IGNORE, ContentValues().apply {
                put("play_list_id", playListId); put("video_id", it.id)
            }) != -1L
        }
    }
}
