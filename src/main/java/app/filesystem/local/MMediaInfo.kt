/*
 * Wraps one MediaStore row as a file-like node: metadata is passed into the constructor and served
 * back by the accessor overrides, while content reads and changes go through the content resolver
 * using the row's uri. Rename and delete use the shared app context, record the outcome in the
 * caller's lists and return an action state. On API 30 or later, a RecoverableSecurityException
 * puts the item in the error list and returns Failure. The directory and child methods always
 * describe a leaf with no children.
 */
package app.filesystem.local

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.filesystem.AppContext
import com.quavitia.tools.folder.action.data.MFileActionState
import java.io.InputStream

/**
 * relativePath defaults to data when no value is passed, and size is changed only through setSize.
 */
data class MMediaInfo(
    val id: Int,
    private var size: Long,
    private var data: String,
    private val title: String,
    @get:JvmName("mimeTypeValue") val mimeType: String,
    var displayName: String,
    val dateModified: Long,
    val folderName: String,
    val relativePath: String = data,
    private val uri: Uri
) : FileNode() {
    override fun getRawMimeType(): String? = mimeType

    override fun getUri(): Uri = uri

    override fun getFileName(): String = displayName

    override fun getParentName(): String = folderName

    override fun isDirectory(): Boolean = false

    /**
     * The path argument is ignored, so the stored data value is returned for any input.
     */
    override fun resolvePath(path: String): String {
        return data
    }

    override fun isWritable(): Boolean = true

    override fun canDelete(): Boolean = true

    override fun getChildCount(): Int = 0

    override fun listFiles(): MutableList<FileNode> {
        return arrayListOf()
    }

    override fun getLastModified(): Long = dateModified

    override fun getChildren(): MutableList<FileNode> {
        return arrayListOf()
    }

    override fun canRead2(): Boolean {
        return true
    }

    /**
     * Returns null instead of throwing when the resolver cannot open the uri.
     */
    override fun openInputStream2(ctx: Context): InputStream? {
        return try {
            ctx.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getName(): String = displayName

    override fun exists2(): Boolean {
        return true
    }

    override fun rename(
        displayName: String,
        successList: MutableList<FileNode>,
        failList: MutableList<FileNode>,
        errorList: MutableList<FileNode>
    ): MFileActionState {
        val context = AppContext.getContext()
        var updated = false
        try {
            // Below API 30 no update is attempted, so updated stays false.
            if (MediaStoreVersion.isApi30OrLater()) {
                val values = ContentValues().apply {
                    // DATE_MODIFIED is stored in seconds, so milliseconds are divided by 1000; for
                    // example, 5000 becomes 5.
                    put(
                        MediaStore.MediaColumns.DATE_MODIFIED,
                        System.currentTimeMillis() / 1000
                    )
                    put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                }
                updated = context.contentResolver.update(uri, values, null, emptyArray()) > 0
            }
            if (updated) {
                // Read the renamed row back and report it as the new entry
                context.contentResolver.query(
                    uri,
                    MediaFileQuery.getProjection(),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // removeId strips the trailing id, so a uri ending in /media/42 ends in
                        // /media, and that collection uri is passed to readRow together with the
                        // cursor.
                        val collectionUri = ContentUris.removeId(uri)
                        val info = MediaFileQuery.readRow(cursor, collectionUri)
                        // A null from readRow leaves successList unchanged even though the update
                        // succeeded.
                        info?.let { successList.add(it) }
                    }
                }
            }
        } catch (e: Exception) {
            // The user has to grant access to this item before it can be changed
            if (MediaStoreVersion.isApi30OrLater() && e is RecoverableSecurityException) {
                errorList.add(this)
                return MFileActionState.Failure
            }
        }
        // Any other exception is swallowed, so the result depends only on whether the update
        // changed a row.
        return updated.toActionState()
    }

    override fun delete3(
        isDeleteMediaStore: Boolean,
        successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState {
        val context = AppContext.getContext()
        var deleted = false
        try {
            // Success means the resolver removed at least one row.
            if (context.contentResolver.delete(uri, null, null) > 0) {
                deleted = true
            }
        } catch (e: Exception) {
            // The user has to grant access to this item before it can be deleted
            if (MediaStoreVersion.isApi30OrLater() && e is RecoverableSecurityException) {
                errorList?.add(this)
                return MFileActionState.Failure
            }
        }
        // Any outcome not returned early puts this node in either successList or failList, and
        // either list may be null.
        if (deleted) successList?.add(this) else failList?.add(this)
        return deleted.toActionState()
    }

    override fun getSize(): Long {
        return size
    }

    override fun setSize(size: Long) {
        this.size = size
    }

}
