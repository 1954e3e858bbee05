/*
 * Reads and writes the recent-files table. The queries list rows used after a given time, newest
 * first. Updates follow renames by exact path or by path prefix. The default methods record a use
 * by first refreshing lastUseTime for the path and inserting only when no row matched, so repeated
 * uses of a path move its time instead of adding rows.
 */
package app.convert

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import app.filesystem.local.FileNode
import com.quavitia.tools.filemanager.two.room.FromType
import kotlinx.coroutines.flow.Flow

/** The recent files (table recent_fm_2), fitted to RecentDaoImpl. */
@Dao
interface RecentDao {

    /**
     * substr is 1-based, so len is the position where the kept tail starts. With oldPrefix "/a/b",
     * newPrefix "/x" and len 5, "/a/b/c.txt" becomes "/x/c.txt" and "/a/b" becomes "/x". "/a/bc"
     * is left alone because its fifth character is not '/'. Returns the number of rows changed.
     */
    @Query("UPDATE recent_fm_2 SET data = :newPrefix || substr(data,:len) where substr(data,1,length(:oldPrefix)) = :oldPrefix and (length(data) = length(:oldPrefix) or substr(data,length(:oldPrefix)+1,1) = '/' or substr(:oldPrefix,-1) = '/')")
    fun replacePathPrefix(oldPrefix: String, newPrefix: String, len: Int): Int

    /**
     * Same query as liveRecentAfter. Both the Flow and the LiveData emit again when Room sees the
     * table change.
     */
    @Query("SELECT * from recent_fm_2 where lastUseTime > :after order by lastUseTime desc")
    fun flowRecentAfter(after: Long): Flow<List<RecentItem>>

    @Query("SELECT * from recent_fm_2 where lastUseTime > :after order by lastUseTime desc")
    fun liveRecentAfter(after: Long): LiveData<List<RecentItem>>

    /**
     * Matches the exact path only; rows under a renamed folder need replacePathPrefix.
     */
    @Query("UPDATE recent_fm_2 SET displayName = :newName , data = :newPath where data = :oldPath")
    fun updateNameAndPath(oldPath: String, newName: String, newPath: String): Int

    /**
     * A row whose lastUseTime equals the cutoff is kept.
     */
    @Query("DELETE from recent_fm_2 where lastUseTime < :cutoffExclusive")
    fun deleteOlderThan(cutoffExclusive: Long)

    @Query("DELETE from recent_fm_2 where mediaId = :mediaId")
    fun deleteByMediaId(mediaId: Long): Int

    @Query("INSERT OR ABORT INTO recent_fm_2 (fromType,lastUseTime,thumbnailIcon,mediaId,size,data,title,mimeType,mediaType,displayName,dateModified,folderName,relativePath,uri) VALUES (:fromType,:now,:thumbnailIcon,:mediaId,:sizeBytes,:data,:title,:mimeType,:mediaType,:displayName,:dateModified,:folderName,:relativePath,:uri)")
    fun insertRecent(
        fromType: FromType,
        thumbnailIcon: String?,
        mediaId: Long,
        sizeBytes: Long,
        data: String,
        title: String,
        mimeType: String,
        mediaType: Int,
        displayName: String,
        dateModified: Long,
        folderName: String,
        relativePath: String,
        uri: Uri,
        now: Long
    ): Long

    @Query("UPDATE recent_fm_2 SET lastUseTime = :lastUseTime where data = :data")
    fun updateLastUseTime(data: String, lastUseTime: Long): Int

    @Delete
    fun deleteItems(vararg items: RecentItem): Int

    /** Records a file or folder as used now: a row already there for its path only gets the time. */
    fun insert(node: FileNode) {
        val now = System.currentTimeMillis()
        val path = node.getPath()
        // 0 rows updated means no row has this path yet, so one is inserted with the same now. A
        // second open of a file only moves its time.
        if (updateLastUseTime(path, now) == 0) {
            // A file node has no media id or media type, so both are 0. Its path fills both data
            // and relativePath, and its name fills both title and displayName.
            insertRecent(
                if (node.isDirectory()) FromType.MFolder else FromType.MFile, null, 0L,
                node.getSize(), path, node.getFileName(), node.getMimeType(), 0, node.getFileName(),
                node.getLastModified(), node.getParentName(), path, node.getUri(), now
            )
        }
    }

    /** Records a MediaStore item (or a row of another list) as used now, the same way. */
    fun insertMedia(item: MediaItem2, fromType: FromType = FromType.Media) {
        val now = System.currentTimeMillis()
        if (updateLastUseTime(item.data, now) == 0) {
            insertRecent(
                fromType, null, item.mediaId, item.size, item.data, item.title, item.mimeType,
                item.mediaType, item.displayName, item.dateModified, item.folderName, item.relativePath,
                item.uri, now
            )
        }
    }

    /**
     * Lists rows with lastUseTime above 0, so rows with a zero time are not shown.
     */
    fun observeAll(): LiveData<List<RecentItem>> = liveRecentAfter(0L)

    /** Drops an item from the recent list: its own row, or the rows of its media id. */
    fun delete(item: MediaItem2) {
        // A RecentItem is removed by its recentId. Any other item is removed by mediaId. An item
        // whose mediaId is 0 removes nothing.
        if (item is RecentItem) {
            deleteItems(item)
        } else if (item.mediaId != 0L) {
            deleteByMediaId(item.mediaId)
        }
    }

    fun updateByPath(oldPath: String, newName: String, newPath: String): Int =
        updateNameAndPath(oldPath, newName, newPath)

    fun replaceDataPrefix(oldPrefix: String, newPrefix: String, len: Int): Int =
        replacePathPrefix(oldPrefix, newPrefix, len)
}
