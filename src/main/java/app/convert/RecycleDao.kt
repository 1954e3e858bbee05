/*
 * Room data access for the recycle_fm_2 table. Reads return rows newest first by lastUseTime,
 * either once as a list or as LiveData that updates when the table changes. Rows are written
 * either from a whole RecycleItem or column by column through insertData. The two helpers, one for
 * MediaItem2 records and one for FileNode entries, map their source fields onto insertData, which
 * stamps lastUseTime with the current time unless a value is given. Rows are deleted by
 * recycle_id.
 */
package app.convert

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.filesystem.local.FileNode
import com.quavitia.tools.filemanager.two.room.FromType

@Dao
interface RecycleDao {
    /**
     * 获取数据库中所有垃圾数据
     */
    @Query("SELECT * from recycle_fm_2 order by lastUseTime desc")
    fun queryAll(): List<RecycleItem>

    /**
     * Runs the same newest-first query as queryAll, but Room runs it off the main thread and sends
     * a fresh list after each change to the table.
     */
    @Query("SELECT * from recycle_fm_2 order by lastUseTime desc")
    fun observeAll(): LiveData<List<RecycleItem>>

    @Insert
    fun insertItem(info: RecycleItem): Long

    /**
     * Returns the number of rows removed, so 0 means no row had that id.
     */
    @Query("DELETE from recycle_fm_2 where recycle_id = :recycleId")
    fun deleteById(recycleId: Long): Int

    /**
     * INSERT OR ABORT fails the statement on a constraint conflict and does not replace the row;
     * the result is the new rowid. Parameters bind by name, so the argument order does not need to
     * match the column list.
     */
    @Query("INSERT OR ABORT INTO  recycle_fm_2 (lastUseTime,fromType,thumbnailIcon,mediaId,size,data,title,mimeType,mediaType,displayName,dateModified,folderName,relativePath,uri,now_path) VALUES (:lastUseTime,:fromType,:thumbnailIcon,:mediaId,:size,:data,:title,:mimeType,:mediaType,:displayName,:dateModified,:folderName,:relativePath,:uri,:nowPath) ")
    fun insertData(
        fromType: FromType,
        thumbnailIcon: String?,
        mediaId: Long,
        size: Long,
        data: String,
        title: String,
        mimeType: String,
        mediaType: Int,
        displayName: String,
        dateModified: Long,
        folderName: String,
        relativePath: String,
        uri: Uri,
        nowPath: String,
        lastUseTime: Long = System.currentTimeMillis(),
    ): Long

    /**
     * Stores the item as FromType.Media with no thumbnail and lastUseTime set to now; the new row
     * id is dropped.
     */
    fun insertMediaItem(mediaData: MediaItem2, nowPath: String) {
        insertData(
            FromType.Media,
            null,
            mediaData.mediaId,
            mediaData.size,
            mediaData.data,
            mediaData.title,
            mediaData.mimeType,
            mediaData.mediaType,
            mediaData.displayName,
            mediaData.dateModified,
            mediaData.folderName,
            mediaData.relativePath,
            mediaData.uri,
            nowPath,
        )
    }

    /**
     * lastPath is stored in data and the node's current full path in nowPath; returns the new row
     * id.
     */
    fun insertFile(mFile: FileNode, lastPath: String, lastRelativePath: String): Long {
        return insertData(
            fromType = if (mFile.isDirectory()) {
                FromType.MFolder
            } else {
                FromType.MFile
            },
            thumbnailIcon = null,
            title = mFile.getFileName(),
            mediaId = 0L,
            size = mFile.getSize(),
            data = lastPath,
            mimeType = mFile.getRawMimeType() ?: "file/*",
            mediaType = 0,
            displayName = mFile.getFileName(),
            dateModified = mFile.getLastModified(),
            folderName = mFile.getParentName(),
            relativePath = lastRelativePath,
            uri = mFile.getUri(),
            nowPath = mFile.getFullPath(),
        )
    }
}
