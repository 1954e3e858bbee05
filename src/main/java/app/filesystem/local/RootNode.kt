/*
 * Models a read-only virtual root whose children are the readable storage volumes reported by
 * StorageManager's getVolumePaths method, reached through reflection. createRoot builds it, and
 * when exactly one volume is listed it hands back that volume instead of the root. The root
 * derives its path, size and modification time from its children and routes absolute path lookups
 * to the child whose path prefixes them. Delete and rename always report failure.
 */
package app.filesystem.local

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import com.quavitia.tools.folder.action.data.MFileActionState
import java.io.File
import java.lang.reflect.Method

class RootNode(
    parent: FileNode? = null,
    private val child: MutableList<FileNode> = mutableListOf(),
    private var mPath: String? = null
) : FileNode(parent) {

    companion object Factory {

        @SuppressLint("DiscouragedPrivateApi")
        fun createRoot(ctx: Context): FileNode {
            val root = RootNode(child = mutableListOf())
            val storageManager = ctx.applicationContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            var getVolumePaths: Method? = null
            try {
                // If the method lookup fails, the exception is swallowed and the root ends up with
                // no children.
                getVolumePaths = StorageManager::class.java.getMethod("getVolumePaths")
            } catch (e: Exception) {
            }
            if (getVolumePaths != null) {
                getVolumePaths.isAccessible = true
                val paths = getVolumePaths.invoke(storageManager)
                if (paths is Array<*>) {
                    for (obj in paths) {
                        // Only paths that exist and are readable become children, each with this
                        // root as its parent.
                        if (obj is String && File(obj).exists() && File(obj).canRead()
                        ) {
                            root.child.add(LocalFileDocument(File(obj), parent = root))
                        }
                    }
                }
            }

            // A single volume is returned directly instead of the root
            val listFiles = root.listFiles()
            return if (listFiles.size == 1) {
                root.child.first()
            } else {
                root
            }
        }
    }

    /**
     * An explicit mPath wins. Otherwise the parent of the first child's path is used, so a child
     * at "/storage/emulated/0" gives "/storage/emulated". With no children, the result is an empty
     * string.
     */
    override fun resolvePath(path: String): String {
        mPath?.let {
            return it
        }

        return if (child.isEmpty()) {
            ""
        } else {
            var p = child[0].resolvePath()
            p = File(p).parent ?: p
            p
        }
    }

    override fun getRawMimeType(): String? = DocumentsContract.Document.MIME_TYPE_DIR

    override fun isDirectory(): Boolean = true

    override fun isWritable(): Boolean = false

    override fun setSize(size: Long) {

    }

    override fun getUri(): Uri = Uri.EMPTY

    /**
     * Returns the newest child timestamp, or 0 when there are no children.
     */
    override fun getLastModified(): Long {
        var lastModified: Long = 0
        for (child in child) {
            lastModified = maxOf(lastModified, child.getLastModified())
        }
        return lastModified
    }

    /**
     * Returns the sum of the child sizes, or 0 when there are no children.
     */
    override fun getSize(): Long {
        var size: Long = 0
        for (child in child) {
            size += child.getSize()
        }
        return size
    }

    override fun getChildCount(): Int = child.size

    override fun getChildren(): MutableList<FileNode> = child

    override fun canRead2(): Boolean = true

    override fun canDelete(): Boolean = false

    override fun exists2(): Boolean = true

    override fun getFileName(): String = "Root"

    /**
     * Only directory children are listed, so createRoot's single-volume check counts directories
     * alone.
     */
    override fun listFiles(): MutableList<FileNode> = child.filter { it.isDirectory() }.toMutableList()

    override fun findChildForRelativePath(perPath: String, relativePath: String, isCreateNew: Boolean): FileNode? = null

    /**
     * The first child in list order whose path equals or prefixes childPath handles the lookup.
     * For child "/storage/emulated/0" and path "/storage/emulated/0/DCIM/a.jpg", prePath is the
     * child path and relativePath is "/DCIM/a.jpg".
     */
    override fun findChildForPath(childPath: String, isCreateNew: Boolean): FileNode? {
        for (child in child) {
            if (child.resolvePath() == childPath) {
                return child
            }
            if (childPath.startsWith(child.resolvePath())) {
                val prePath = childPath.substring(0, child.resolvePath().length)
                val relativePath = childPath.substring(child.resolvePath().length)
                return child.findChildForRelativePath(prePath, relativePath, isCreateNew)
            }
        }

        return null
    }

    /**
     * The root cannot be deleted, and the result lists are left untouched.
     */
    override fun getDeleteState(
        isDeleteMediaStore: Boolean, successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState {
        return MFileActionState.Failure
    }

    override fun getRenameState(
        displayName: String,
        successList: MutableList<FileNode>,
        failList: MutableList<FileNode>,
        errorList: MutableList<FileNode>
    ): MFileActionState {
        return MFileActionState.Failure
    }
}
