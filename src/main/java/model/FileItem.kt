package model

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import data.TransferData
import entity.SelectableItem
import node.DataNode
import selection.SelectionManager

/**
 * A file of the picker. [path] is its folder with a trailing slash (a MediaStore relative path or
 * an absolute one), [name] its name; a folder has [type] DIRECTORY and its whole path in [path].
 */
class FileItem(path: String, name: String, type: String, size: Long = 0L, uri: Uri? = null) :
    TransferData(path, name, type, size, uri), DataNode, SelectableItem {

    val name: String get() = fileName
    val type: String get() = mimeType

    /** In the picker's media lists: a picture or video is a cell of the grid (2), anything else a row (3). */
    override val itemType get() = if (type.startsWith("image/") || type.startsWith("video/")) 2 else 3
    override val file: FileItem get() = this
    override val selected get() = SelectionManager.isFileSelected(this)

    /** The path that identifies the item in a selection. */
    fun fullPath(): String = if (type == DIRECTORY) path else path + name

    override fun equals(other: Any?) = other is FileItem && other.fullPath() == fullPath()

    override fun hashCode() = fullPath().hashCode()

    companion object {
        const val DIRECTORY = "vnd.android.document/directory"

        val COLUMNS = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE
        )

        fun fromCursor(columns: Array<String>, cursor: Cursor): FileItem {
            fun text(i: Int) = cursor.getColumnIndex(columns[i]).takeIf { it >= 0 }?.let { cursor.getString(it) } ?: ""
            val id = cursor.getColumnIndex(columns[0]).takeIf { it >= 0 }?.let { cursor.getLong(it) } ?: 0L
            val size = cursor.getColumnIndex(columns[3]).takeIf { it >= 0 }?.let { cursor.getLong(it) } ?: 0L
            return FileItem(
                text(2), text(1), text(4), size,
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)
            )
        }
    }
}
