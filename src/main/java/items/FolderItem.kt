/*
 * Turns a folder node and its raw files into sorted rows: kind 0 wraps the node's child for a
 * subdirectory, and kind 1 wraps a FileItem built from a file.
 */
package items

import com.quavitia.tools.folder.FolderNode
import model.FileItem
import java.io.File

/** A row of the folder list: [kind] 0 a folder, 1 a file. */
data class FolderItem(val kind: Int, val folder: FolderNode? = null, val file: FileItem? = null) {
    companion object {
        /** Folders first, then files, each by name. */
        fun fromFolderPair(pair: Pair<FolderNode?, List<File>>): Pair<FolderNode?, List<FolderItem>> {
            // With no node, the result is null and an empty list.
            val node = pair.first ?: return Pair(null, emptyList())
            // false sorts before true, so directories come first; names compare lowercased, so
            // b.txt comes before C.txt.
            val sorted = pair.second.sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase() }))
            return Pair(node, sorted.map { file ->
                if (file.isDirectory) FolderItem(0, node.child(file.name))
                else FolderItem(1, file = FileItem(file.parent + File.separator, file.name, mimeOf(file), file.length()))
            })
        }

        /**
         * An unknown or missing extension falls back to application/octet-stream.
         */
        fun mimeOf(file: File): String =
            android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
                ?: "application/octet-stream"
    }
}
