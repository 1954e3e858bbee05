/*
 * Gives each file-tree node copy, paste, create, delete, rename and read operations whose defaults
 * fail: Failure for those returning a state, null for create and open. The defaults leave the
 * result lists untouched. Several operations are chains of forwarding names that end in one
 * default body, so a node implements an operation by overriding a link of its chain. The caller
 * supplies the lists, and the operation fills them to report what succeeded, was skipped or
 * failed.
 */
package app.filesystem.local

import android.content.ContentValues
import android.content.Context
import com.quavitia.tools.folder.action.data.MFileActionState
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * The operations of a node in the file tree. A node that can't do one (the root of the volumes, a
 * MediaStore row) keeps the default, which fails. Subclasses and callers name the same operation
 * differently (delete, delete3, delete4, getDeleteState; rename, getRenameState; pasteFiles,
 * pasteFrom; openInputStream, openInputStream2): each name leads on to the next, so an override
 * of any of them is what every caller reaches.
 */
interface FileOperations {

    /** Copies (or, for [isCut], moves) [action] into this folder; the new node goes into [result]. */
    fun copyFiles(
        isCut: Boolean,
        insertMediaStore: Boolean,
        destPath: String?,
        action: ActionSource,
        result: MutableList<FileNode>,
        failList: MutableList<ActionSource>,
        errorList: MutableList<ActionSource>,
    ): MFileActionState = MFileActionState.Failure

    /** Pastes [origin] into this folder, reporting (index, count) after each item. */
    fun pasteFrom(
        isCut: Boolean,
        insertMediaStore: Boolean,
        origin: Collection<ActionSource>,
        resultFiles: MutableList<FileNode>,
        skippedFiles: MutableList<ActionSource>,
        errorFiles: MutableList<ActionSource>,
        progress: ((Int, Int) -> Unit)?
    ): MFileActionState = MFileActionState.Failure

    /**
     * Same as pasteFrom with no progress callback.
     */
    fun pasteFiles(
        isCut: Boolean,
        insertMediaStore: Boolean,
        origin: Collection<ActionSource>,
        resultFiles: MutableList<FileNode>,
        skippedFiles: MutableList<ActionSource>,
        errorFiles: MutableList<ActionSource>,
    ): MFileActionState = pasteFrom(isCut, insertMediaStore, origin, resultFiles, skippedFiles, errorFiles, null)

    /** Creates a file in this folder, under a unique name. */
    fun createChild(mimeType: String, displayName: String, values: ContentValues?): FileNode? = null

    /** Creates a folder in this folder, under a unique name. */
    fun createFolder(ridName: String): FileNode? = null

    /**
     * Deletes this node (a folder with its content). Deleted nodes go into [successList], those
     * that could not be deleted into [failList], and those that need the user's consent into
     * [errorList].
     */
    fun delete(
        isDeleteMediaStore: Boolean,
        successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState = delete3(isDeleteMediaStore, successList, failList, errorList)

    /**
     * The chain runs delete, delete3, delete4, getDeleteState. A call that enters at one link
     * reaches only the links after it. An override placed on delete is not seen by callers of
     * delete3, delete4 or getDeleteState. Only an override of getDeleteState is reached from all
     * four entry points.
     */
    fun delete3(
        isDeleteMediaStore: Boolean,
        successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState = delete4(isDeleteMediaStore, successList, failList, errorList)

    /**
     * Forwards unchanged. Null lists are passed on as null, so an implementation must accept them.
     */
    fun delete4(
        isDeleteMediaStore: Boolean,
        successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState = getDeleteState(isDeleteMediaStore, successList, failList, errorList)

    /**
     * The end of the delete chain. The default reports Failure without touching any list.
     */
    fun getDeleteState(
        isDeleteMediaStore: Boolean,
        successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState = MFileActionState.Failure

    /** Renames this node; the renamed node goes into [successList]. */
    fun rename(
        displayName: String,
        successList: MutableList<FileNode>,
        failList: MutableList<FileNode>,
        errorList: MutableList<FileNode>
    ): MFileActionState = getRenameState(displayName, successList, failList, errorList)

    /**
     * The end of the rename chain, reached from rename. The default reports Failure and leaves the
     * lists empty as given.
     */
    fun getRenameState(
        displayName: String,
        successList: MutableList<FileNode>,
        failList: MutableList<FileNode>,
        errorList: MutableList<FileNode>
    ): MFileActionState = MFileActionState.Failure

    @Throws(FileNotFoundException::class)
    fun openInputStream(context: Context): InputStream? = openInputStream2(context)

    /**
     * The end of the open chain. Overriding it is what both openInputStream and direct callers
     * reach.
     */
    @Throws(FileNotFoundException::class)
    fun openInputStream2(context: Context): InputStream? = null
}
