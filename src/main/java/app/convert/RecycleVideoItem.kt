/*
 * Adapts a Video into a MediaItem2 by copying its display fields at construction and parsing its
 * uriString. Unlike those copied fields, data reads the wrapped Video's path each time.
 */
package app.convert

import android.net.Uri
import com.fenvaro.videostore.po.Video

/**
 * 视频转换
 */
class RecycleVideoItem(var info: Video) : MediaItem2() {
    init {
        displayName = info.displayName
        folderName = info.folderName
        dateModified = info.dateModified
        size = info.size
        mimeType = info.mimeType
        uri = Uri.parse(info.uriString)
    }

    // 路径始终取自视频，赋值被忽略
    override var data: String
        get() = info.path
        set(value) {
        }
}
