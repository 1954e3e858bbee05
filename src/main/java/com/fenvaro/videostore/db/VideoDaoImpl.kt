/*
 * Implements the video DAO by hand on top of the Room database, turning each call into raw SQL or
 * into ContentValues inserts and updates. Suspend methods switch to the IO dispatcher. All writes
 * go through write(), so each runs in a Room transaction, and reads either map a cursor straight
 * to Video rows or become LiveData. That LiveData comes from the invalidation tracker and re-runs
 * its query whenever the video table changes.
 */
package com.fenvaro.videostore.db

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.dao.VideoDao
import com.fenvaro.videostore.po.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** [VideoDao] written by hand on the database's helper; writes run in a transaction so observers refresh. */
class VideoDaoImpl(private val db: RoomDatabase) : VideoDao {

    /**
     * Calls nest safely: updateVideos wraps several updateNow calls, each with its own write, in
     * one outer transaction.
     */
    private fun <T> write(block: () -> T): T = db.runInTransaction<T> { block() }

    /**
     * Binds the arguments in order to 1-based SQLite parameters and gives the number of rows
     * changed or deleted.
     */
    private fun update(sql: String, vararg args: Any?): Int = write {
        db.compileStatement(sql).use { st ->
            args.forEachIndexed { i, a ->
                when (a) {
                    // Only Long and Int go in as integers; any other value, a Boolean included, is
                    // bound as its string.
                    null -> st.bindNull(i + 1)
                    is Long -> st.bindLong(i + 1, a)
                    is Int -> st.bindLong(i + 1, a.toLong())
                    else -> st.bindString(i + 1, a.toString())
                }
            }
            st.executeUpdateDelete()
        }
    }

    /**
     * The query binds args positionally, and listFrom closes the cursor after reading every row.
     */
    fun query(sql: String, vararg args: Any?): List<Video> = Video.listFrom(db.query(SimpleSQLiteQuery(sql, args)))

    /**
     * The boolean is inTransaction = false, and the lambda re-runs on a background thread each
     * time the video table is invalidated.
     */
    fun observe(query: SupportSQLiteQuery): LiveData<List<Video>> =
        db.invalidationTracker.createLiveData(arrayOf(Video.TABLE), false) { Video.listFrom(db.query(query)) }

    /** Inserts or replaces the rows (a rescan refreshes them). */
    fun upsert(videos: Collection<Video>) = write {
        // CONFLICT_REPLACE swaps out any row with the same video_id, so an upsert of an existing
        // video overwrites every column, last_watch_time included.
        videos.forEach { db.openHelper.writableDatabase.insert(Video.TABLE, SQLiteDatabase.CONFLICT_REPLACE, it.toContentValues()) }
    }

    override suspend fun insertVideo(video: Video) = withContext(Dispatchers.IO) {
        // CONFLICT_ABORT: a video whose id is already stored is not replaced.
        write { db.openHelper.writableDatabase.insert(Video.TABLE, SQLiteDatabase.CONFLICT_ABORT, video.toContentValues()) }
        // Drops the row id that insert gives, so the function returns Unit.
        Unit
    }

    /**
     * Matches on video_id alone and returns the number of rows updated, which is 0 when the id is
     * not stored.
     */
    fun updateNow(video: Video): Int = write {
        db.openHelper.writableDatabase.update(Video.TABLE, SQLiteDatabase.CONFLICT_REPLACE, video.toContentValues(),
            "video_id = ?", arrayOf(video.id))
    }

    override suspend fun updateVideo(video: Video): Int = withContext(Dispatchers.IO) { updateNow(video) }

    override suspend fun updateVideos(videoList: Collection<Video>) = withContext(Dispatchers.IO) {
        // Every update lands in one transaction, so observers are notified once for the whole
        // batch.
        write { videoList.forEach { updateNow(it) } }
    }

    override suspend fun updatePlayTime(id: Long, playTimeMs: Long) = withContext(Dispatchers.IO) {
        update("UPDATE video SET last_watch_time = ? WHERE video_id = ?", playTimeMs, id)
        Unit
    }

    override suspend fun deleteVideo(video: Video): Int = withContext(Dispatchers.IO) {
        update("DELETE FROM video WHERE video_id = ?", video.id)
    }

    override suspend fun deleteVideosInFolder(folderPath: String): Int = withContext(Dispatchers.IO) {
        update("DELETE FROM video WHERE folder_path = ?", folderPath)
    }

    override suspend fun findByFolderPath(folderPath: String): List<Video> = withContext(Dispatchers.IO) {
        query("SELECT * FROM video WHERE folder_path = ?", folderPath)
    }

    override suspend fun getAllVideos(): List<Video> = withContext(Dispatchers.IO) { query("SELECT * FROM video") }

    override fun findByUri(uriString: String): LiveData<Video> =
        db.invalidationTracker.createLiveData(arrayOf(Video.TABLE), false) {
            // The LiveData holds null while no row has that uri.
            query("SELECT * FROM video WHERE uri = ?", uriString).firstOrNull()
        }

    override suspend fun updateVideoInfo(id: Long, title: String, displayName: String, path: String): Int =
        withContext(Dispatchers.IO) {
            update("UPDATE video SET title = ?, display_name = ?, path = ? WHERE video_id = ?", title, displayName, path, id)
        }

    override suspend fun updateVideoMetadata(id: Long, duration: Long, width: Int, height: Int, thumbnail: String): Int =
        withContext(Dispatchers.IO) {
            update("UPDATE video SET duration = ?, width = ?, height = ?, thumbnail = ? WHERE video_id = ?",
                duration, width, height, thumbnail, id)
        }

    /**
     * All four observers run the caller's query unchanged and follow only the video table.
     */
    override fun observeVideoSnapshot(query: SupportSQLiteQuery) = observe(query)
    override fun observeVideosByQuery(query: SupportSQLiteQuery) = observe(query)
    override fun observeFilteredVideos(query: SupportSQLiteQuery) = observe(query)
    override fun observeSortedVideos(query: SupportSQLiteQuery) = observe(query)
}
