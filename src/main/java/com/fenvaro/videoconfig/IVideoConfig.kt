package com.fenvaro.videoconfig

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.fenvaro.videoplayer.bean.VideoConfigBean
import com.fenvaro.videostore.po.Video

/**
 * What the program that hosts the video library sets for it: how a video is played and deleted,
 * its ads and which pages show. The program's own class is found through [VideoConfigManager].
 */
interface IVideoConfig {
    fun onPlayVideo(context: Context, video: Video) {}

    fun startVideoPlayer(context: Context, bean: VideoConfigBean) {}

    /** 1: play as audio through [startAudioPlayer]; 0: in the floating player. */
    fun getAudioPlayType(): Int = 1

    fun startAudioPlayer(context: Context, bean: VideoConfigBean) {}

    fun confirmDelete(activity: Activity, list: List<Video>, deleteFunc: (List<Video>) -> Unit) = deleteFunc(list)

    fun isFolderHidden(): Boolean = false

    fun isSearchEnabled(): Boolean = true

    fun setFloatingVisible(application: Application, visible: Boolean) {}

    fun loadAds(activity: Activity, viewGroup: ViewGroup) {}

    fun destroyAds(viewGroup: ViewGroup) {}
}
