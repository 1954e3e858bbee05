/*
 * Models one video row. The class converts a row to ContentValues for inserts and updates, and
 * builds rows back from any cursor for reads. The DAO and repositories rely on these two
 * conversions, so column names here must match the CREATE statement. Grouped queries reuse the
 * class, with a computed count column that is never stored.
 */
package com.fenvaro.videostore.po

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A video of the library, one row of the table `video`. The id is the MediaStore id; a video moved
 * into the private vault keeps it, with [encrypted] set, [path] in the vault and [lastCopyPath] where
 * it came from. Folder rows (grouped queries) carry the number of videos in [count].
 */
@Parcelize
@Entity(tableName = "video")
data class Video(
    @PrimaryKey @ColumnInfo(name = "video_id") var id: Long = 0,
    @ColumnInfo(name = "folder_path") var folderPath: String = "",
    @ColumnInfo(name = "folder_name") var folderName: String = "",
    var path: String = "",
    @ColumnInfo(name = "uri") var uriString: String = "",
    var title: String = "",
    @ColumnInfo(name = "display_name") var displayName: String = "",
    var duration: Long = 0,
    var width: Int = 0,
    var height: Int = 0,
    var thumbnail: String = "",
    @ColumnInfo(name = "last_watch_time") var lastWatchTime: Long = 0,
    @ColumnInfo(name = "date_modified") var dateModified: Long = 0,
    var encrypted: Boolean? = false,
    var lastCopyPath: String = "",
    var extension: String = "",
    var mimeType: String = "",
    var size: Long = 0,
    @Ignore var count: Int = 0
) : Parcelable {

    /**
     * Another name for dateModified; nothing else backs it.
     */
    val date: Long get() = dateModified

    /**
     * A null encrypted counts as not private.
     */
    fun isPrivate(): Boolean = encrypted == true

    /**
     * The keys are the table's column names. count is left out, so it never reaches the table.
     */
    fun toContentValues() = ContentValues().apply {
        put("video_id", id); put("folder_path", folderPath); put("folder_name", folderName)
        put("path", path); put("uri", uriString); put("title", title); put("display_name", displayName)
        put("duration", duration); put("width", width); put("height", height); put("thumbnail", thumbnail)
        put("last_watch_time", lastWatchTime); put("date_modified", dateModified)
        // A null encrypted is written as 0, so stored rows never carry NULL here.
        put("encrypted", if (encrypted == true) 1 else 0); put("lastCopyPath", lastCopyPath)
        put("extension", extension); put("mimeType", mimeType); put("size", size)
    }

    companion object {
        const val TABLE = "video"
        /**
         * encrypted is the only nullable column; every other column is NOT NULL, which is why the
         * Kotlin defaults are "" and 0.
         */
        const val CREATE = "CREATE TABLE IF NOT EXISTS `video` (`video_id` INTEGER NOT NULL, " +
                "`folder_path` TEXT NOT NULL, `folder_name` TEXT NOT NULL, `path` TEXT NOT NULL, `uri` TEXT NOT NULL, " +
                "`title` TEXT NOT NULL, `display_name` TEXT NOT NULL, `duration` INTEGER NOT NULL, `width` INTEGER NOT NULL, " +
                "`height` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `last_watch_time` INTEGER NOT NULL, " +
                "`date_modified` INTEGER NOT NULL, `encrypted` INTEGER, `lastCopyPath` TEXT NOT NULL, " +
                "`extension` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `size` INTEGER NOT NULL, PRIMARY KEY(`video_id`))"

        /** Reads the current row; a `count` column (grouped queries) fills [count]. */
        fun fromCursor(c: Cursor): Video {
            // A column missing from the projection or holding NULL reads as "" or 0, so partial or
            // grouped selects still build a Video.
            fun s(name: String) = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) "" else c.getString(it) }
            fun l(name: String) = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) 0L else c.getLong(it) }
            // encrypted is true only for a stored 1, and count is 0 unless the query selects a
            // count column.
            return Video(
                l("video_id"), s("folder_path"), s("folder_name"), s("path"), s("uri"), s("title"),
                s("display_name"), l("duration"), l("width").toInt(), l("height").toInt(), s("thumbnail"),
                l("last_watch_time"), l("date_modified"), l("encrypted") == 1L, s("lastCopyPath"),
                s("extension"), s("mimeType"), l("size"), l("count").toInt()
            )
        }

        /**
         * Stops at the first failed moveToNext, so an empty cursor gives an empty list; use closes
         * the cursor either way.
         */
        fun listFrom(c: Cursor): List<Video> = c.use { generateSequence { if (it.moveToNext()) fromCursor(it) else null }.toList() }
    }
}
