/*
 * Keeps the externally picked files in arrival order and adds each one to SelectionManager if it
 * is missing. getFiles returns a copy, and clear empties this list without touching the selection.
 */
package registry

import model.FileItem
import selection.SelectionManager

/** Files brought in through the system file picker while the picker screen is open; they are selected. */
object FileRegistry {
    private val files = mutableListOf<FileItem>()

    fun add(file: FileItem) {
        files.add(file)
        if (!SelectionManager.isFileSelected(file)) SelectionManager.selectFile(file)
    }

    fun getFiles(): List<FileItem> = files.toList()

    fun clear() {
        files.clear()
    }
}
