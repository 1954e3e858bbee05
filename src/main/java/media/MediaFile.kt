package media

import model.FileItem

/** A MediaStore file found by the picker's loaders. */
open class MediaFile(val item: FileItem) {
    val name: String get() = item.name
    val path: String get() = item.fullPath()
}
