/*
 * Abstract base for file-tree nodes: subclasses supply the path, size, metadata and children, and
 * this class builds shared behaviour on those hooks. Nodes link upward through mParent, so
 * getParentList and getParentName walk that chain. Path lookup strips this node's path from a
 * longer child path and passes the rest to findChildForRelativePath, which returns null unless a
 * subclass overrides it. Delete preparation runs the ActionSource default before calling delete3.
 */
package app.filesystem.local

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import app.filesystem.appContext
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.LinkedList

/**
 * A null mParent marks the top of the chain used by getParentList and getParentName.
 */
abstract class FileNode(var mParent: FileNode? = null) : FileOperations, ActionSource {

    abstract fun resolvePath(path: String = ""): String
    fun getPath(path: String = ""): String = resolvePath(path)
    fun getFullPath(): String = resolvePath()
    /** The folder at [path], or for a file (or a path that is gone) the folder that holds it. */
    fun findFileByPath(path: String): FileNode? =
        java.io.File(path).let { if (it.isDirectory) it else it.parentFile }?.let { LocalFileDocument(it) }
    fun fromPath(path: String): FileNode? = findFileByPath(path)
    abstract fun getSize(): Long
    abstract fun setSize(size: Long)
    //api
    abstract fun getFileName(): String
    abstract fun getUri(): Uri
    override fun getMimeType(): String = getRawMimeType() ?: "file/*"
    abstract fun getRawMimeType(): String?
    abstract fun isDirectory(): Boolean
    abstract fun isWritable(): Boolean
    abstract fun getLastModified(): Long
    abstract fun getChildCount(): Int
    abstract fun getChildren(): List<FileNode>
    abstract fun listFiles(): List<FileNode>

    override fun getName(): String = getFileName()

    @Throws(FileNotFoundException::class)
    override fun getInputStream(): InputStream? = getInputStream(appContext)

    /**
     * Only size and modification time are filled in, under the MediaStore column names "_size" and
     * "date_modified".
     */
    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("_size", getSize())
        values.put("date_modified", getLastModified())
        return values
    }

    // Runs the default preparation, then deletes; a failed delete is only logged.
    override fun prepareDelete(isDeleteMediaStore: Boolean) {
        super<ActionSource>.prepareDelete(isDeleteMediaStore)
        try {
            delete3(isDeleteMediaStore, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scans getChildren() in order, so if two children share a name, the first one wins.
     */
    fun findChildByName(displayName: String): FileNode? = getChildren().firstOrNull { it.getFileName() == displayName }
    fun findChildForAbsolute(absolutePath: String, relativePath: String): FileNode? = null
    /**
     * Example: with this path "/a/b", the child path "/a/b/c.txt" gives the name "/c.txt", leading
     * slash kept, which goes to findChildForRelativePath. Equal paths return this node. A shorter
     * path, a path without this prefix, or an empty own path returns null.
     */
    open fun findChildForPath(childPath: String, isCreateNew: Boolean = false): FileNode? {
        val pathPer = getPath()
        if (pathPer.isEmpty()) return null
        if (pathPer.length > childPath.length) return null
        if (pathPer.length == childPath.length){
            return if (pathPer==childPath) this else null
        }else{
            if (childPath.startsWith(pathPer).not()) return null
            val name = childPath.substring(pathPer.length)
            return findChildForRelativePath(childPath.substring(0, pathPer.length), name, isCreateNew)
        }
    }
    open fun findChildForRelativePath(perPath: String, relativePath: String, isCreateNew: Boolean=false): FileNode? = null
    open fun getParentName(): String {
        return mParent?.getFileName() ?: ""
    }
    /**
     * Each call adds its node at the front before recursing to the parent, so the list runs from
     * the root to this node: root→dir→file gives [root, dir, file].
     */
    fun getParentList(list: LinkedList<FileNode> = LinkedList()): LinkedList<FileNode> {
        list.addFirst(this)
        mParent?.getParentList(list)
        return list
    }
    open fun refresh(){

    }

    open fun onChanged(notify: (()->Unit)?){
    }
    open fun unwrap() : FileNode = this
    abstract fun canDelete(): Boolean
    open fun canRead2(): Boolean = true
    private fun init() {

    }

    abstract fun exists2(): Boolean

    @Throws(FileNotFoundException::class)
    open fun getInputStream(ctx: Context = appContext): InputStream? = openInputStream(ctx)

}
