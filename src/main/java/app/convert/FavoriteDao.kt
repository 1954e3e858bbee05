/*
 * Room DAO for the favorite_fm_2 table, which stores app, file or folder, and media favorites
 * tagged with a FromType. Each add method maps its source object onto insertFavorite, then records
 * the stored path with the new row id in FavoriteHelper. removeFavorite and renameFavoriteById
 * change the row first and update FavoriteHelper only when a row was affected. The file and media
 * list deletions resolve ids through the FavoriteExtensions lookups and notify FavoriteHelper once
 * per batch. replaceDataPrefix needs length to be the length of lastPath plus one, because substr
 * is 1-based: lastPath /a/b, newPath /a/c and length 5 turn /a/b/x into /a/c/x, while /a/bc is
 * left alone.
 */
package app.convert

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.filesystem.local.FileNode
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.room.FromType
import java.io.File

@Dao
interface FavoriteDao {
    /**
     * With ABORT, a conflicting row is not written and the insert throws instead of returning an
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertInfo(info: FavoriteInfo): Long

    /**
     * Rows come back sorted by mimeType in descending order, not in insertion order.
     */
    @Query("SELECT * from favorite_fm_2 order by mimeType desc")
    fun getAllFavorites(): List<FavoriteInfo>

    /**
     * Room re-runs this sum and emits again whenever favorite_fm_2 changes; getTotalSize is the
     * one-shot form.
     */
    @Query("SELECT SUM(size) from favorite_fm_2")
    fun observeTotalSize(): LiveData<Long>

    @Query("SELECT SUM(size) from favorite_fm_2")
    fun getTotalSize(): Long

    /**
     * Takes the column values one by one, so callers need not build a FavoriteInfo; the returned
     * Long is the new rowid, and an ABORT conflict throws rather than returning.
     */
    @Query(
        "INSERT OR ABORT INTO  favorite_fm_2 (fromType,thumbnailIcon,mediaId,size,data,title,mimeType,mediaType,displayName,dateModified,folderName,relativePath,uri) " +
                "VALUES (:fromType,:thumbnailIcon,:mediaId,:size,:data,:title,:mimeType,:mediaType,:displayName,:dateModified,:folderName,:relativePath,:uri) "
    )
    fun insertFavorite(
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
        uri : Uri
    ): Long

    @Query("DELETE from favorite_fm_2 WHERE favorite_id = :id")
    fun deleteById(id: Long): Int

    // Replaces the leading lastPath of every stored path equal to it or lying under it by newPath
    @Query("UPDATE favorite_fm_2 SET data = :newPath || substr(data,:length) where substr(data,1,length(:lastPath)) = :lastPath and (length(data) = length(:lastPath) or substr(data,length(:lastPath)+1,1) = '/' or substr(:lastPath,-1) = '/')")
    fun replaceDataPrefix(lastPath: String, newPath: String, length: Int): Int

    @Query("UPDATE favorite_fm_2 SET displayName = :newName , data = :newPath where data = :lastPath")
    fun renameByPath(newName: String, newPath: String, lastPath: String): Int

    @Query("UPDATE favorite_fm_2 SET displayName = :newName , data = :newPath where favorite_id = :favoriteId")
    fun renameById(favoriteId: Long, newName: String, newPath: String): Int

    /**
     * Plain alias of renameById; unlike renameFavoriteById, it leaves the FavoriteHelper entries
     * unchanged.
     */
    fun updateNameAndPath(favoriteId: Long, newName: String, newPath: String): Int = renameById(favoriteId, newName, newPath)

    /**
     * Drops the id from FavoriteHelper only if a row was actually deleted, and returns the
     * deleted-row count, which is 0 for an unknown id.
     */
    fun removeFavorite(id: Long): Int {
        val row = deleteById(id)
        if (row > 0) {
            FavoriteHelper.removeFavoriteId(id)
        }
        return row
    }

    /**
     * Apps with no id recorded in FavoriteHelper are skipped, and unlike the file and media
     * deletions this sends no change notification.
     */
    fun deleteAppInfoList(list: Collection<AppInfo>) {
        list.forEach { app ->
            app.getAppInfoFavoriteId()?.let { id ->
                removeFavorite(id)
            }
        }
    }

    /**
     * Stores an app keyed by its sourceDir: the icon path is kept only when loadIcon yields a
     * File, mimeType is fixed to the APK type, and folderName holds the package key.
     */
    fun addAppInfo(appInfo: AppInfo): Long? {
        val ico = appInfo.loadIcon()
        val icon = if (ico is File) {
            ico.absolutePath
        } else {
            null
        }
        val fid = insertFavorite(
            fromType = FromType.AppInfo,
            thumbnailIcon = icon,
            mediaId = 0,
            size = appInfo.size,
            data = appInfo.sourceDir,
            title = appInfo.appName,
            mimeType = "application/vnd.android.package-archive",
            mediaType = 0,
            displayName = appInfo.appName,
            dateModified = appInfo.firstInstallTime,
            folderName = appInfo.getPackageKey(),
            relativePath = appInfo.sourceDir,
            uri = Uri.fromFile(File(appInfo.sourceDir))
        )
        // Records sourceDir with the new id so that isAppFavorite and getAppInfoFavoriteId, which
        // look up sourceDir there, see the app.
        FavoriteHelper.putFavorite(appInfo.sourceDir, fid)
        return fid as Long
    }

    fun deleteFileItems(list: Collection<FileNode>) = deleteFileList(list)

    /** Stores [fileNode] as a favorite; its id, or null where it was not stored. */
    fun getFileFavoriteId(fileNode: FileNode): Long? = addFile(fileNode)

    /**
     * A node with no id, or id 0, only has its path dropped from FavoriteHelper; otherwise
     * removeFavorite deletes the row by id. The notification is sent once after the whole list.
     */
    fun deleteFileList(list: Collection<FileNode>) {
        list.forEach {
            val fid = it.getFileFavoriteId()
            if (fid == null || fid == 0L) {
                FavoriteHelper.removeFavoritePath(it.getFullPath())
            } else {
                removeFavorite(fid)
            }
        }
        FavoriteHelper.notifyFavoriteChanged()
    }

    fun addFile(fileNode: FileNode): Long? {
        val fromType = if (fileNode.isDirectory()) {
            FromType.MFolder
        } else {
            FromType.MFile
        }
        val fid = insertFavorite(
            fromType = fromType,
            thumbnailIcon = null,
            mediaId = 0,
            size = fileNode.getSize(),
            data = fileNode.getFullPath(),
            title = fileNode.getFileName(),
            mimeType = fileNode.getRawMimeType() ?: "file/*",
            mediaType = 0,
            displayName = fileNode.getFileName(),
            dateModified = fileNode.getLastModified(),
            folderName = fileNode.getParentName(),
            relativePath = fileNode.getFullPath(),
            uri = fileNode.getUri()
        )
        FavoriteHelper.putFavorite(fileNode.getFullPath(), fid)
        return fid as Long
    }

    /**
     * Unlike deleteFileList, this removes the media path from FavoriteHelper for every item,
     * whether or not a row was deleted by id.
     */
    fun deleteMediaList(list: Collection<MediaItem2>) {
        list.forEach {
            val fid = it.getMediaFavoriteId()
            if (fid != null && fid != 0L) {
                removeFavorite(fid)
            }
            FavoriteHelper.removeFavoritePath(it.data)
        }
        FavoriteHelper.notifyFavoriteChanged()
    }

    /**
     * Copies the media item's fields unchanged, keeping its mediaId and mediaType, and keys
     * FavoriteHelper by its data path.
     */
    fun addMedia(mediaData: MediaItem2): Long? {
        val fid = insertFavorite(
            fromType = FromType.Media,
            thumbnailIcon = null,
            mediaId = mediaData.mediaId,
            size = mediaData.size,
            data = mediaData.data,
            title = mediaData.title,
            mimeType = mediaData.mimeType,
            mediaType = mediaData.mediaType,
            displayName = mediaData.displayName,
            dateModified = mediaData.dateModified,
            folderName = mediaData.folderName,
            relativePath = mediaData.relativePath,
            uri = mediaData.uri
        )
        FavoriteHelper.putFavorite(mediaData.data, fid)
        return fid
    }

    fun renameFavoriteByPath(
        newName: String,
        newPath: String,
        lastPath: String
    ): Int {
        // Changes only the row whose data equals lastPath exactly and leaves FavoriteHelper's
        // entry under the old path.
        return renameByPath(newName, newPath, lastPath)
    }

    fun renameFavoriteById(
        favoriteId: Long,
        newName: String,
        newPath: String
    ): Int {
        // The id is moved to newPath in FavoriteHelper only if a row changed, so that lookups by
        // the new path find it; for an id with no row, nothing in FavoriteHelper moves.
        val row = renameById(favoriteId, newName, newPath)
        if (row > 0){
            FavoriteHelper.removeFavoriteId(favoriteId)
            FavoriteHelper.putFavorite(newPath, favoriteId)
        }
        return row
    }

}
