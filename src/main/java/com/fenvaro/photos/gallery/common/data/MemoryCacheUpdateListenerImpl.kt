package com.fenvaro.photos.gallery.common.data

import app.media.util.LogHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.MemoryCacheUpdateListener

/**
 * The CGallery repository's listener: screens follow the media database itself (its
 * invalidation tracker), so a reload of the memory cache is only logged.
 */
class MemoryCacheUpdateListenerImpl : MemoryCacheUpdateListener {
    override fun onMemoryCacheUpdated(mediaItems: List<MediaItem>) {
        LogHelper.log("DataSourceSync", "memory cache: ${mediaItems.size} items")
    }
}
