/*
 * Logs how many items the reloaded cache holds and posts an empty MemoryUpdateEvent on the default
 * EventBus, on which subscribers such as PhotosFragment reload. The event carries no items, so
 * each subscriber queries its data again.
 */
package com.fenvaro.photos.gallery.common.data

import app.media.util.LogHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.MemoryCacheUpdateListener
import memory.MemoryUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * The CGallery repository's listener: after each reload of the memory cache (a sync of
 * MediaStore's changes among them), the open screens are told to load their lists again.
 */
class MemoryCacheUpdateListenerImpl : MemoryCacheUpdateListener {
    override fun onMemoryCacheUpdated(mediaItems: List<MediaItem>) {
        LogHelper.log("DataSourceSync", "memory cache: ${mediaItems.size} items")
        EventBus.getDefault().post(MemoryUpdateEvent())
    }
}
