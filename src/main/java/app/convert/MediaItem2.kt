/*
 * Models one file row with MediaStore-style fields and lets it act as an ActionSource for file
 * operations. Three Room entities extend it for favorites, recent files and the recycle bin. Each
 * subclass passes the shared fields to the base and adds its own key, source type and thumbnail,
 * plus a use time or kept path where needed. Room takes the inherited fields as columns named
 * after them, and the DAO's SQL relies on those names. FavoriteInfo's rootPath is the external
 * storage path when data starts with it, and otherwise the parent folder of data.
 */
package app.convert

import android.content.ContentValues
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.filesystem.local.ActionSource
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.room.FromType
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * A file as a MediaStore row gives it: the base of the favorite, recent and recycle rows. [data] is
 * the absolute path; callers also reach the columns as [path], [name], [id], [date], [folderPath].
 */
open class MediaItem2 @JvmOverloads constructor(
    var mediaId: Long = 0L,
    var size: Long = 0L,
    data: String = "",
    var title: String = "",
    mimeType: String = "",
    var mediaType: Int = 0,
    var displayName: String = "",
    var dateModified: Long = 0L,
    var folderName: String = "",
    var relativePath: String = "",
    var uri: Uri = Uri.EMPTY,
) : ActionSource {

    /**
     * Open, so a subclass can override how it is stored. path, dataPath, key and filePath all read
     * through this property, so an override changes all of them.
     */
    open var data: String = data

    /**
     * Kotlin would compile this getter to getMimeType(), which clashes with the explicit
     * ActionSource override below. Java therefore sees the getter as mimeTypeValue(), while Kotlin
     * code still reads mimeType.
     */
    @get:JvmName("mimeTypeValue")
    var mimeType: String = mimeType

    /**
     * getName() is already taken by the ActionSource override, so Java sees both accessors of this
     * alias as nameValue(). Reading or writing name reads or writes displayName.
     */
    @get:JvmName("nameValue")
    @set:JvmName("nameValue")
    var name: String
        get() = displayName
        set(value) {
            displayName = value
        }

    /**
     * Writing path sets data, so key, dataPath and parentPath change with it.
     */
    var path: String
        get() = data
        set(value) {
            data = value
        }

    val dataPath: String get() = data

    var id: Long
        get() = mediaId
        set(value) {
            mediaId = value
        }

    var date: Long
        get() = dateModified
        set(value) {
            dateModified = value
        }

    /**
     * Holds relativePath as stored; it is not computed from data.
     */
    var folderPath: String
        get() = relativePath
        set(value) {
            relativePath = value
        }

    override fun getName(): String = displayName

    override fun getMimeType(): String = mimeType

    /** An APK's icon, once read. */
    var icon: Drawable? = null

    /** An APK's package info as the lists show it: its icon. */
    var apkInfo: Drawable?
        get() = icon
        set(value) {
            icon = value
        }

    val key: String get() = path

    /**
     * Empty when path has no parent, for example "a.txt" or an empty path, because File.parent is
     * null for them.
     */
    val parentPath: String get() = File(path).parent.orEmpty()

    fun mimeType(): String = mimeType

    fun path(): String = path

    fun name(): String = name

    fun type(): Int = mediaType

    /**
     * Any other uri, such as a content uri, is opened through App.context's ContentResolver, which
     * may return null. For a file uri the stream comes from data, not from the uri's own path. A
     * missing file throws FileNotFoundException.
     */
    override fun getInputStream(): InputStream? {
        // A row without a content uri is read from its path.
        return if (uri == Uri.EMPTY || uri.scheme == "file") {
            FileInputStream(File(data))
        } else {
            App.context.contentResolver.openInputStream(uri)
        }
    }

    /**
     * Only SIZE and DATE_MODIFIED are set, taken from this row as stored; no name, type or path
     * column is included.
     */
    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.SIZE, size)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified)
        return values
    }
}

/** A favorite: table favorite_fm_2. */
@Entity(tableName = "favorite_fm_2")
open class FavoriteInfo @JvmOverloads constructor(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "favorite_id") var favoriteId: Long = 0L,
    var fromType: FromType = FromType.MFile,
    var thumbnailIcon: String? = null,
    mediaId: Long = 0L,
    size: Long = 0L,
    data: String = "",
    title: String = "",
    mimeType: String = "",
    mediaType: Int = 0,
    displayName: String = "",
    dateModified: Long = 0L,
    folderName: String = "",
    relativePath: String = "",
    uri: Uri = Uri.EMPTY,
) : MediaItem2(mediaId, size, data, title, mimeType, mediaType, displayName, dateModified, folderName, relativePath, uri) {

    /**
     * Returns data, the same value as path, dataPath and key.
     */
    fun filePath(): String = data

    /** An app favorite keeps its package in [folderName] ([FavoriteDao.addAppInfo]). */
    val packageName: String get() = if (fromType == FromType.AppInfo) folderName else ""

    /** The storage volume that holds the file, the folder browser's root. */
    val rootPath: String
        get() = Environment.getExternalStorageDirectory().path.takeIf { data.startsWith(it) } ?: File(data).parent.orEmpty()

    /** The stored type, or the one the name gives. */
    fun resolveMimeType(): String = mimeType.ifEmpty { app.cursor.getMimeType(displayName) }
}

/** A file that was opened or added lately: table recent_fm_2, newest [lastUseTime] first. */
@Entity(tableName = "recent_fm_2")
open class RecentItem @JvmOverloads constructor(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "recent_id") var recentId: Long = 0L,
    var fromType: FromType = FromType.MFile,
    var thumbnailIcon: String? = null,
    var lastUseTime: Long = 0L,
    mediaId: Long = 0L,
    size: Long = 0L,
    data: String = "",
    title: String = "",
    mimeType: String = "",
    mediaType: Int = 0,
    displayName: String = "",
    dateModified: Long = 0L,
    folderName: String = "",
    relativePath: String = "",
    uri: Uri = Uri.EMPTY,
) : MediaItem2(mediaId, size, data, title, mimeType, mediaType, displayName, dateModified, folderName, relativePath, uri)

/**
 * A file in the recycle bin: table recycle_fm_2. [data] is where it was, [nowPath] where its copy
 * is kept; [lastUseTime] is when it was deleted.
 */
@Entity(tableName = "recycle_fm_2")
open class RecycleItem @JvmOverloads constructor(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "recycle_id") var recycleId: Long = 0L,
    var fromType: FromType = FromType.MFile,
    var thumbnailIcon: String? = null,
    @ColumnInfo(name = "now_path") var nowPath: String = "",
    var lastUseTime: Long = 0L,
    mediaId: Long = 0L,
    size: Long = 0L,
    data: String = "",
    title: String = "",
    mimeType: String = "",
    mediaType: Int = 0,
    displayName: String = "",
    dateModified: Long = 0L,
    folderName: String = "",
    relativePath: String = "",
    uri: Uri = Uri.EMPTY,
) : MediaItem2(mediaId, size, data, title, mimeType, mediaType, displayName, dateModified, folderName, relativePath, uri)
