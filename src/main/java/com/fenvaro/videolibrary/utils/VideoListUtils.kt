package com.fenvaro.videolibrary.utils

import com.fenvaro.videostore.po.Video

/**
 * The video pages' adapter lists: but on the search page a list that has videos starts with the ad
 * slot ([AD_ID]), so adapter positions are one past the videos'.
 */
object VideoListUtils {
    const val AD_ID = -999L

    fun isAd(video: Video) = video.id == AD_ID

    fun toAdapterList(list: List<Video>, withAd: Boolean): List<Video> =
        if (withAd && list.isNotEmpty()) listOf(Video(id = AD_ID)) + list else list

    fun getVideos(list: List<Video>, withAd: Boolean = true): List<Video> = list.filterNot { isAd(it) }

    fun getVideoCount(itemCount: Int, withAd: Boolean) = if (withAd && itemCount > 0) itemCount - 1 else itemCount

    fun getVideoPosition(position: Int, withAd: Boolean) = if (withAd) position - 1 else position
}
