/*
 * Builds the timeline for one type and posts it as a TimeLineResult. First the repository entries
 * are loaded and their media counts are filled in. When ads are enabled and the list is not empty,
 * a NativeAdItem is placed before the first MediaItem. NativeAdHelper then gets the list together
 * with adFirstPosition and adInternalRow, and what it returns becomes the result's list. The value
 * is sent with postValue, so this suspend function may run on any thread.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import ads.NativeAdHelper
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import items.NativeAdItem
import results.TimeLineResult

suspend fun fillTimeLineWithNativeAd(
    viewModel: GalleryViewModel,
    isAdEnabled: Boolean,
    adFirstPosition: Int,
    adInternalRow: Int,
    repository: GalleryRepository,
    timeLineType: Int
) {
    // The list is mutable so that ad items can be inserted into it.
    val timeLineList = mutableListOf<TimeLineChildItem>()
    timeLineList.addAll(repository.timeLineOf(timeLineType, 2))

    val timeLineResult = TimeLineResult(list = timeLineList)
    // The counts are filled before any ad item is added, so they come only from the repository's
    // entries.
    viewModel.fillMediaCounts(timeLineList, timeLineResult)

    if (isAdEnabled && timeLineList.isNotEmpty()) {
        // The native ad goes right before the first media item
        val nativeAdIndex = timeLineList.indexOfFirst { it is MediaItem }

        timeLineList.add(nativeAdIndex, NativeAdItem())
    }

    if (timeLineList.size > 0) {
        timeLineResult.list = NativeAdHelper.insertNativeAds(
            timeLineList,
            adFirstPosition,
            adInternalRow
        )
    }

    viewModel.getDetailData().postValue(timeLineResult)
}
