/*
 * Wraps one DocumentFile of a granted tree as a FileNode, so the rest of the file code can browse,
 * read, delete and rename it without java.io.File. Each node keeps its display name and parent
 * apart from the DocumentFile. Paths are built by joining the parent's path with that name.
 * Children are wrapped anew from listFiles on every call, so each query goes back to the provider
 * and nothing is cached between calls.
 */
package app.filesystem.local

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import com.quavitia.tools.folder.action.data.MFileActionState
import java.io.InputStream

/**
 * A node of a document tree the user granted (Android/data, Android/obb on Android 11 and newer),
 * where java.io.File can't list: it reads and changes the tree through [document].
 */
class MediaStoreDocument(
    private val document: DocumentFile,
    private val name: String,
    parent: FileNode?,
) : FileNode(parent) {

    override fun resolvePath(path: String): String = (mParent?.getPath() ?: "") + "/" + name

    override fun getSize(): Long = document.length()

    override fun setSize(size: Long) {
    }

    override fun getFileName(): String = name

    override fun getUri(): Uri = document.uri

    override fun getRawMimeType(): String? =
        if (document.isDirectory) DocumentsContract.Document.MIME_TYPE_DIR else document.type

    override fun isDirectory(): Boolean = document.isDirectory

    override fun isWritable(): Boolean = document.isFile

    override fun getLastModified(): Long = document.lastModified()

    override fun getChildCount(): Int = document.listFiles().size

    /**
     * A child whose DocumentFile has no name gets an empty name, so its path ends in a bare slash.
     */
    override fun getChildren(): List<FileNode> =
        document.listFiles().map { MediaStoreDocument(it, it.name ?: "", this) }

    /**
     * Keeps only the directories, while getChildren returns files and directories alike.
     */
    override fun listFiles(): List<FileNode> = getChildren().filter { it.isDirectory() }

    override fun canDelete(): Boolean = document.canWrite()

    override fun exists2(): Boolean = document.exists()

    override fun findChildForRelativePath(perPath: String, relativePath: String, isCreateNew: Boolean): FileNode? {
        var current: MediaStoreDocument = this
        // Empty segments are dropped, so "a//b/" walks the same as "a/b". With isCreateNew, a
        // missing segment is made as a directory under the node reached so far, and a failed
        // createDirectory gives null.
        for (segment in relativePath.split("/").filter { it.isNotEmpty() }) {
            val child = current.document.findFile(segment)
                ?: if (isCreateNew) current.document.createDirectory(segment) ?: return null else return current
            current = MediaStoreDocument(child, segment, current)
        }
        return current
    }

    /**
     * Directories give null instead of a stream.
     */
    override fun openInputStream2(context: Context): InputStream? =
        if (document.isFile) context.contentResolver.openInputStream(document.uri) else null

    override fun delete4(
        isDeleteMediaStore: Boolean,
        successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState {
        val deleted = document.delete()
        // The node goes to successList or failList by the delete result, and errorList is never
        // touched.
        if (deleted) successList?.add(this) else failList?.add(this)
        return deleted.toActionState()
    }

    override fun rename(
        displayName: String,
        successList: MutableList<FileNode>,
        failList: MutableList<FileNode>,
        errorList: MutableList<FileNode>
    ): MFileActionState {
        val renamed = document.renameTo(displayName)
        // The success list gets a new node with the new display name under the same parent, while
        // this node keeps its old name.
        if (renamed) successList.add(MediaStoreDocument(document, displayName, mParent)) else failList.add(this)
        return renamed.toActionState()
    }
}
