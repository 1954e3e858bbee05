/*
 * Wraps a java.io.File as a FileNode so the app can list, create, copy, move, rename and delete
 * local files while keeping MediaStore rows in step with the disk. Listing merges the real
 * directory with document-tree items: under the Android folder on API 30 or later, names from
 * documentTreeNames are served as MediaStoreDocument nodes, including names the directory listing
 * did not return. Paste work flows from pasteFrom to copyFiles for each source, then to
 * createUniqueDir plus a recursive pasteFiles for folders or to writeFile for streams, and
 * per-item results are folded into one MFileActionState. Operations that touch MediaStore take the
 * app Context from AppContext.
 */
package app.filesystem.local

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import com.quavitia.tools.folder.action.data.MFileActionState
import com.quavitia.tools.folder.action.data.documentTreeNames
import com.quavitia.tools.folder.action.data.findDocumentTreeItem
import app.filesystem.AppContext
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class LocalFileDocument(
    private var file: File,
    private val uri: Uri = Uri.fromFile(file),
    parent: FileNode? = null,
) : FileNode(parent) {

    override fun getUri(): Uri = uri

    /**
     * Directories always report the fixed directory type; for files the type is derived from the
     * name on the first call and then read back from cachedMimeType.
     */
    override fun getRawMimeType(): String? =
        when {
            isDirectory -> "vnd.android.document/directory"

            else -> cachedMimeType ?: mimeTypeForName(file.name).also { cachedMimeType = it }
        }

    override fun isDirectory(): Boolean =
        file.isDirectory

    override fun isWritable(): Boolean =
        file.isFile

    override fun resolvePath(path: String): String {
        return file.absolutePath
    }

    override fun getFileName(): String =
        file.name

    override fun getLastModified(): Long =
        file.lastModified()

    override fun getSize(): Long =
        file.length()
    override fun setSize(size: Long) {
        }

    /**
     * listFiles gives null when the path is not a readable directory, which counts as zero
     * children.
     */
    override fun getChildCount(): Int =
        file.listFiles()?.size ?: 0

    /**
     * Builds child nodes from the directory listing. For the Android folder on API 30 or later,
     * entries named in documentTreeNames become MediaStoreDocument nodes when findDocumentTreeItem
     * resolves them, else plain LocalFileDocument nodes. Example: the listing returns data and
     * media, the tree names are data, media and obb; data and media are matched in the first loop,
     * and obb is added in the second pass only if findDocumentTreeItem finds it.
     */
    override fun getChildren(): List<FileNode>
        {
            val add = mutableListOf<FileNode>()

            val pathStr = getPath()
            // Exact string match, so only this absolute path triggers the merge, not its
            // subfolders or other volumes.
            val isAndroidDir = pathStr == "/storage/emulated/0/Android" && isApi30OrLater()
            // A mutable copy, so matched names can be removed without changing the returned set.
            val names: MutableSet<String> = documentTreeNames().toMutableSet()

            val files = file.listFiles()
            files?.forEach { filePath ->
                filePath?.let {
                    if (isAndroidDir && names.contains(filePath.name)) {
                        //MediaStore的children
                        val documentFile = findDocumentTreeItem(filePath.absolutePath)
                        documentFile?.let {
                            // Removing the matched name keeps the second pass from adding the same
                            // entry twice.
                            names.remove(filePath.name)
                            add.add(
                                MediaStoreDocument(
                                    documentFile,
                                    filePath.name,
                                    this
                                )
                            )
                        } ?: run {
                            // If the tree lookup fails, the entry still appears as a plain file
                            // node.
                            add.add(
                                LocalFileDocument(
                                    filePath,
                                    parent = this
                                )
                            )
                        }
                    } else {
                        add.add(
                            LocalFileDocument(
                                filePath,
                                parent = this
                            )
                        )
                    }
                }
            }

            // Adds tree names the listing did not contain; names with no tree item are left out.
            if (isAndroidDir) {
                for (name in names) {
                    val documentFile = findDocumentTreeItem("$pathStr/${name}")
                    documentFile?.let {
                        add.add(
                            MediaStoreDocument(
                                documentFile,
                                name,
                                this
                            )
                        )
                    }
                }
            }
            return add
        }

    /**
     * Null until getRawMimeType first resolves a file's type from its name.
     */
    var cachedMimeType: String? = null

    /**
     * Goes through the full children build, so the Android-folder merge applies here as well.
     */
    override fun listFiles(): List<FileNode> {
        return children.filter {
            it.isDirectory
        }
    }

    /**
     * Finds the storage root whose path prefixes this node's path. A LocalFileDocument root
     * matches directly; a RootNode is expanded into its listFiles and the last matching entry
     * wins. Example: if /storage/emulated/0 and /storage/emulated/0/Download both prefix
     * /storage/emulated/0/Download/a.txt, the later one in the list is returned. Returns null when
     * nothing matches.
     */
    private fun findMatchingPath(): String? {
        val root = RootNode.createRoot(AppContext.getContext())

        return when (root) {
            is LocalFileDocument -> {
                if (getPath().startsWith(root.getPath())) {
                    root.getPath()
                } else null
            }

            is RootNode -> {
                RootNode.createRoot(AppContext.getContext()).listFiles().mapNotNull {
                    if (getPath().startsWith(it.getPath())) {
                        it.getPath()
                    } else {
                        null
                    }
                }.lastOrNull()
            }

            else -> null
        }
    }

    /**
     * Rewrites MediaStore rows after an item has moved on disk. For a file, the collection URI
     * comes from the MIME type of its name. On API 30 or later with a known root, the row whose
     * DATA equals oldPath is looked up by id and given the new relative path, path, display name
     * and time; otherwise one update keyed on DATA = oldPath sets path and time. Folders recurse
     * into each child with both paths extended by the child name.
     */
    private fun updateMediaStore(
        context: Context, toMatchingLocalDir: String?, fThis: File, newPath: String, oldPath: String
    ) {
        if (fThis.isFile) {
            fThis.name.let { name ->
                mimeTypeForName(name)
            }.let {
                toMediaUri(it)
            }.let { uri ->
                if (isApi30OrLater() && toMatchingLocalDir != null) {
                    context.contentResolver.query(
                        uri, arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA),
                        "${MediaStore.Files.FileColumns.DATA}=?", arrayOf(oldPath), null
                    )?.use { cur2 ->
                        if (cur2.moveToFirst()) {
                            // The relative path is taken against the matched root, so it stays
                            // valid only while the file lies under that root.
                            relativePathOf(
                                toMatchingLocalDir, fThis.absolutePath, fThis.name
                            ).let { relatePath ->
                                val nuriForId = ContentUris.withAppendedId(
                                    uri, cur2.getLong(cur2.getColumnIndex(MediaStore.Files.FileColumns._ID))
                                )
                                context.contentResolver.update(
                                    nuriForId, ContentValues().apply {
                                        put(MediaStore.MediaColumns.RELATIVE_PATH, relatePath)
                                        put(MediaStore.MediaColumns.DATA, fThis.absolutePath)
                                        put(MediaStore.MediaColumns.DISPLAY_NAME, fThis.name)
                                        // DATE_MODIFIED is stored in seconds, hence epoch
                                        // milliseconds divided by 1000.
                                        put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                                    }, null, null
                                )
                            }
                        }
                    }
                } else {
                    @Suppress("DEPRECATION") context.contentResolver.update(
                        uri, ContentValues().apply {
                            put(MediaStore.MediaColumns.DATA, fThis.absolutePath)
                            put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                        }, "${MediaStore.Images.ImageColumns.DATA}=?", arrayOf(oldPath)
                    )
                }
            }
        } else if (fThis.isDirectory) {
            // A folder that cannot be listed yields null and its contents are skipped.
            fThis.listFiles()?.let { list ->
                for (child in list) {
                    if (child != null) {
                        updateMediaStore(context, toMatchingLocalDir, child,
                            "${newPath}/${child.name}", "${oldPath}/${child.name}")
                    }
                }
            }
        }
    }

    /**
     * Returns the part of absolutePath between the root and the final name, keeping the trailing
     * slash. Example: root /storage/emulated/0 (19 chars), path
     * /storage/emulated/0/DCIM/Camera/a.jpg, name a.jpg: the substring runs from index 20 up to
     * the name and gives DCIM/Camera/. A null root, or a path no longer than root plus one
     * separator, gives an empty string.
     */
    private fun relativePathOf(findMatchingDir: String?, absolutePath: String, name: String): String {
        return (if (findMatchingDir != null && (findMatchingDir.length + 1) < absolutePath.length) {
            absolutePath.substring(findMatchingDir.length + 1, absolutePath.length - name.length)
        } else {
            ""
        })
    }

    /**
     * Copies a source stream into a new uniquely named file inside destFile and can register it in
     * MediaStore. createUniqueFile returns the chosen display name and the File; if it throws, the
     * result is a failure state with no node. The returned node uses the inserted MediaStore URI
     * when there is one, else a file URI.
     */
    private fun writeFile(
        destPath: String?,
        destFile: File,
        action: ActionSource,
        insertMediaStore: Boolean = true,
    ): Pair<MFileActionState, FileNode?> {
        val context = AppContext.getContext()
        var outFileUri: Uri? = null
        val pairOfNameDir: Pair<String, File>
        try {
            pairOfNameDir = createUniqueFile(destFile, action.name)
        } catch (e: Exception) {
            e.printStackTrace()
            return false.toActionState() to null
        }

        val f = pairOfNameDir.first
        val artifactDirectory = pairOfNameDir.second
        return when {
            artifactDirectory.exists() -> {
                // With no input stream the copy is skipped and the created file is kept as it is.
                action.inputStream?.use { input ->
                    artifactDirectory.outputStream().use { input.copyTo(it) }
                }
                if (insertMediaStore) {
                    val contentUri = toMediaUri(action.mimeType)
                    try {
                        outFileUri = context.contentResolver.insert(
                            contentUri,
                            action.contentValues.apply {
                                put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                                put(MediaStore.MediaColumns.DATA, artifactDirectory.absolutePath)
                                put(MediaStore.MediaColumns.DISPLAY_NAME, f)
                                put(MediaStore.MediaColumns.MIME_TYPE, action.mimeType)
                            }
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed insert returns Failure and no node; the bytes written above
                        // stay on disk.
                        return MFileActionState.Failure to null
                    }
                }
                MFileActionState.Success to LocalFileDocument(
                    artifactDirectory,
                    outFileUri ?: Uri.fromFile(artifactDirectory),
                    this
                )
            }

            else -> MFileActionState.Failure to null
        }
    }

    /**
     * Folder sources get a uniquely named folder here, their children are pasted into it
     * recursively, and the new folder is added to result unless that paste failed outright. Other
     * sources are written as files; success adds the new node to result, and any other outcome
     * puts the source in failList. A cut deletes the source only after success.
     */
    override fun copyFiles(
        isCut: Boolean,
        insertMediaStore: Boolean,
        destPath: String?,
        action: ActionSource,
        result: MutableList<FileNode>,
        failList: MutableList<ActionSource>,
        errorList: MutableList<ActionSource>,
    ): MFileActionState {
        // An explicit destPath takes precedence over looking up the matching root.
        val toMatchingLocalDir = destPath ?: findMatchingPath()
        if (action is FileNode && action.isDirectory) {
            val children = action.children
            val fThis = try {
                createUniqueDir(this.file, action.fileName, false).second
            } catch (e: Exception) {
                e.printStackTrace()
                failList.add(action)
                return MFileActionState.Failure
            }
            val createFolder = LocalFileDocument(fThis, parent = this)
            // An empty folder counts as success without recursing.
            val pasteFiles = if (children.isEmpty()) {
                MFileActionState.Success
            } else {
                createFolder.pasteFiles(
                    isCut, insertMediaStore, children, result, failList, errorList
                )
            }
            // SuccessAndFailure still records the folder, since part of its contents was copied.
            if (pasteFiles != MFileActionState.Failure) {
                result.add(createFolder)
            }
            // On a partial result a cut keeps the source, so unpasted items are not lost.
            if (isCut && pasteFiles == MFileActionState.Success) {
                action.delete2(true)
            }
            return pasteFiles
        }
        val (m, child) = writeFile(toMatchingLocalDir, this.file, action, insertMediaStore)
        return when {
            m == MFileActionState.Success && child != null -> {
                result.add(child)
                if (isCut) {
                    action.delete2(true)
                }
                m
            }

            else -> {
                failList.add(action)
                m
            }
        }
    }

    /**
     * Only directories can create children; the name is made unique by createUniqueFile and the
     * media scanner is told about the new path. Returns null for a non-directory or when creation
     * throws.
     */
    override fun createChild(mimeType: String, displayName: String, values: ContentValues?): FileNode? {
        return if (isDirectory) {
            val context = AppContext.getContext()
            val pairOfNameDir: Pair<String, File>
            try {
                pairOfNameDir = createUniqueFile(file, displayName)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            val dest = pairOfNameDir.second
            val file = LocalFileDocument(dest, parent = this)
            MediaScannerConnection.scanFile(context, arrayOf(dest.absolutePath), null, null)
            file
        } else null
    }

    /**
     * Directories delete their children first and fold the states: the first result sets the state
     * and any differing result turns it into SuccessAndFailure. Example: children Success and
     * Failure give SuccessAndFailure; an empty folder that is removed gives Success; a folder with
     * no children that cannot be removed ends as Failure.
     */
    override fun delete4(
        isDeleteMediaStore: Boolean,
        successList: MutableList<FileNode>?,
        failList: MutableList<FileNode>?,
        errorList: MutableList<FileNode>?
    ): MFileActionState {
        val context = AppContext.getContext()
        var actionState: MFileActionState? = null
        if (isDirectory) {
            for (child in children) {
                val delete = child.delete4(
                    isDeleteMediaStore,
                    successList,
                    failList,
                    errorList
                )
                actionState = when {
                    actionState == null -> delete
                    actionState != delete -> MFileActionState.SuccessAndFailure
                    else -> delete
                }
            }
            // File.delete removes a directory only when it is empty, so this succeeds only after
            // every child is gone.
            if (file.delete()) {
                successList?.add(this)
                if (actionState == null) {
                    actionState = MFileActionState.Success
                } else if (actionState != MFileActionState.Success) {
                    actionState = MFileActionState.SuccessAndFailure
                }
            }
        } else {

            actionState = MFileActionState.Failure

            val path = getPath()
            // Checking exists first sends a missing file to failList.
            if (file.exists() && file.delete()) {
                successList?.add(this)
                actionState = MFileActionState.Success
                if (isDeleteMediaStore) {
                    // The row is removed by path from the collection chosen by MIME type; errors
                    // are printed and the state stays Success because the file itself is gone.
                    rawMimeType?.let { toMediaUri(it) }?.let { uri ->
                        try {
                            context.contentResolver.delete(
                                uri,
                                MediaStore.Images.Media.DATA + " = ? ",
                                arrayOf(path)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        actionState = MFileActionState.Success
                    }
                }
            } else {
                failList?.add(this)
            }
        }
        return actionState ?: MFileActionState.Failure
    }

    /**
     * The root is looked up once for the whole batch and each source goes through copyFiles. Equal
     * states are kept and any mismatch becomes SuccessAndFailure; progress gets the zero-based
     * index and the total after each item. An empty origin returns Failure.
     */
    override fun pasteFrom(
        isCut: Boolean,
        insertMediaStore: Boolean,
        origin: Collection<ActionSource>,
        resultFiles: MutableList<FileNode>,
        skippedFiles: MutableList<ActionSource>,
        errorFiles: MutableList<ActionSource>,
        progress: ((Int, Int) -> Unit)?
    ): MFileActionState {

        val totalFilesToCopy = origin.size
        val destPath = findMatchingPath()
        var stateResult: MFileActionState? = null
        for ((index, fileAction) in origin.withIndex()) {
            val actionState = copyFiles(
                isCut,
                insertMediaStore,
                destPath,
                fileAction,
                resultFiles,
                skippedFiles,
                errorFiles
            )
            // Example: Success, Success, Failure fold to Success, Success, SuccessAndFailure, and
            // a later Success leaves SuccessAndFailure because it differs.
            stateResult = stateResult?.let {
                when {
                    stateResult == actionState -> actionState
                    else -> MFileActionState.SuccessAndFailure
                }
            } ?: actionState
            progress?.invoke(index, totalFilesToCopy)
        }
        return stateResult ?: MFileActionState.Failure
    }

    /**
     * Renames within the same parent folder. On success a node for the new path goes to
     * successFiles, otherwise this node goes to failList. Files get one MediaStore update keyed on
     * the old DATA path, with DATA rewritten only before API 30; directories go through
     * updateMediaStore, which walks their contents.
     */
    override fun rename(
        newName: String,
        successFiles: MutableList<FileNode>,
        failList: MutableList<FileNode>,
        errorList: MutableList<FileNode>
    ): MFileActionState {
        // Without a parent path the call fails before any list is touched.
        val parent = file.parent ?: return MFileActionState.Failure
        val oldPath = file.absolutePath
        val fNew = File(parent, newName)
        val boolean = file.renameTo(fNew)
        if (boolean) successFiles.add(LocalFileDocument(fNew))
        else failList.add(this)
        val context = AppContext.getContext()
        if (boolean) {
            if (isWritable) {
                context.contentResolver.update(
                    toMediaUri(mimeType),
                    if (isApi30OrLater()) ContentValues().apply {
                        put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                        put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
                    } else ContentValues().apply {
                        put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                        put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
                        put(MediaStore.MediaColumns.DATA, fNew.absolutePath)
                    },
                    "${MediaStore.Files.FileColumns.DATA} = ?",
                    arrayOf(oldPath)
                )
            } else {
                updateMediaStore(
                    context, findMatchingPath(), fNew,
                    fNew.absolutePath, oldPath
                )
            }
        }
        return boolean.toActionState()
    }

    /**
     * Returns null when this is not a directory or unique folder creation throws.
     */
    override fun createFolder(ridName: String): FileNode? =
        if (isDirectory) {
            runCatching { createUniqueDir(file, ridName, false).second }.getOrNull()
                ?.let { LocalFileDocument(it, parent = this) }
        } else null

    override fun canRead2(): Boolean {
        return file.canRead()
    }

    /**
     * Deletability is judged from write permission on this file itself.
     */
    override fun canDelete(): Boolean {
        return file.canWrite()
    }

    override fun exists2() = file.exists()

    /**
     * Walks relativePath one segment at a time from this folder. On API 30 or later, a path
     * beginning Android/<tree name> switches to that tree item's MediaStoreDocument and hands it
     * the remaining segments. Otherwise existing folders are entered and missing segments are
     * created, except a missing last segment when isCreateNewFolder is false, which returns its
     * parent. Example: a/b/c.txt with c.txt present returns the node for a/b.
     */
    override fun findChildForRelativePath(perPath: String, relativePath: String, isCreateNewFolder: Boolean): FileNode? {
        // Empty segments are dropped, so leading, trailing or doubled slashes have no effect.
        val names = relativePath.split("/").filter { it.isNotEmpty() }
        if (isApi30OrLater() && names.size >= 2 && names[0] == "Android" &&
            documentTreeNames().contains(names[1])
        ) {
            val file = File(file, names[0])
            if (file.exists() && file.isDirectory) {
                val local = LocalFileDocument(file, parent = this)
                // With no tree item the lookup returns null instead of falling back to the plain
                // path.
                val byApi30 = findDocumentTreeItem(local.getPath() + "/" + names[1]) ?: return null
                val root = MediaStoreDocument(byApi30, names[1], local)
                if (names.size == 2) {
                    return root
                }
                // Rebuilds the rest with leading slashes, so Android/data/x/y passes /x/y on.
                val sb = StringBuilder()
                for (index in 2 until names.size) {
                    sb.append("/")
                    sb.append(names[index])
                }
                return root.findChildForRelativePath(
                    perPath + "/Android/" + names[1], sb.toString(), isCreateNewFolder
                )
            }
        }
        var current: LocalFileDocument = this
        for (index in names.indices) {
            val name = names[index]
            val file = File(current.file, name)
            if (file.exists()) {
                // A file segment ends the walk: as the last segment it returns the containing
                // folder, earlier it returns null.
                if (file.isFile) return if (index == names.size - 1) current else null
                current = LocalFileDocument(file, parent = current)
            } else {
                if (!isCreateNewFolder && index == names.size - 1) {
                    return current
                }
                // A failed folder creation ends the walk with null.
                val createUniqueDir = runCatching { createUniqueDir(current.file, name, true).second }.getOrNull()
                    ?: return null
                current = LocalFileDocument(createUniqueDir, parent = current)
            }
        }
        return current
    }

    /**
     * Only files give a stream and directories return null; file.inputStream throws
     * FileNotFoundException if the file cannot be opened.
     */
    @Throws(FileNotFoundException::class)
    override fun openInputStream2(context: Context): InputStream? {
        return if (isWritable) {
            file.inputStream()
        } else {
            null
        }
    }
}
