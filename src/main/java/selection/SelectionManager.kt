/*
 * Holds the picked entries in a LinkedHashSet, so they keep pick order and appear only once. Every
 * change runs under the object lock through change, which bumps selectionVersion only when the set
 * really changed. Readers get copies through selectedItems.
 */
package selection

import com.quavitia.tools.folder.FolderNode
import data.TransferData
import model.FileItem
import java.io.File

/** The files and folders picked for compression; [selectionVersion] grows with every change. */
object SelectionManager {
    private val items = LinkedHashSet<FileItem>()

    @Volatile
    var selectionVersion = 0
        private set

    val selectedItems: List<FileItem> @Synchronized get() = items.toList()

    fun getSelectedFiles(): List<FileItem> = selectedItems

    fun getSelectedSize(): Long = selectedItems.sumOf { it.size }

    @Synchronized
    private fun change(block: () -> Boolean) {
        // E.g. selecting a file that is already held makes add return false, so the version stays
        // the same, and clearing an empty set also leaves it unchanged.
        if (block()) selectionVersion++
    }

    fun isFileSelected(file: FileItem) = selectedItems.contains(file)

    fun selectFile(file: FileItem) = change { items.add(file) }

    fun unselectFile(file: FileItem) = change { items.remove(file) }

    fun remove(data: TransferData) = change { (data as? FileItem)?.let { items.remove(it) } ?: false }

    fun isFolderSelected(folder: FolderNode) = selectedItems.contains(folderItem(folder))

    fun selectFolder(folder: FolderNode) = change {
        val item = folderItem(folder)
        // A folder's size is the sum of its files' lengths at pick time, and the folder is walked
        // while the lock is held.
        item.size = File(folder.fullPath()).walk().filter { it.isFile }.sumOf { it.length() }
        items.add(item)
    }

    fun unselectFolder(folder: FolderNode) = change { items.remove(folderItem(folder)) }

    fun clearSelection() = change { items.isNotEmpty().also { items.clear() } }

    private fun folderItem(folder: FolderNode) = FileItem(folder.fullPath(), folder.name, FileItem.DIRECTORY)
}
