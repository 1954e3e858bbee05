/*
 * Wraps a MediaItem2 as a RecycleItem tagged Media. Its fields are copied once at construction,
 * and both nowPath and data take the item's data value.
 */
package app.convert

import com.quavitia.tools.filemanager.two.room.FromType

/**
 * 文件转换
 */
class RecycleDataItem(var item: MediaItem2) : RecycleItem() {
    init {
        fromType = FromType.Media
        nowPath = item.data
        data = item.data
        dateModified = item.dateModified
        displayName = item.displayName
        size = item.size
        mimeType = item.mimeType
        uri = item.uri
    }
}
