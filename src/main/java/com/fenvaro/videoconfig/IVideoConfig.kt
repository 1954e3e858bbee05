/*
 * Gives every hook a default body, so a host overrides only what it needs. Most hooks do nothing,
 * search is on and folders are shown, and deletion and vault access go ahead at once. Several
 * members are second names that forward to another, so overriding the target covers both names.
 * The default audio start loads the shared player and then starts the service.
 */
package com.fenvaro.videoconfig

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.video.videoplayercore.service.AudioPlayService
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

    /** Plays [bean]'s list as audio in the background service. */
    fun startAudioPlayer(context: Context, bean: VideoConfigBean) {
        // The list and index are loaded into the shared player before the service starts, so the
        // player already holds them when the service runs.
        PlayerHelper.getInstance(context).run {
            setPlayList(bean.videoList, bean.position)
            setAudioPlaying(true)
        }
        // Started as a foreground service, which on newer Android versions must call
        // startForeground within a few seconds.
        ContextCompat.startForegroundService(context, Intent(context, AudioPlayService::class.java))
    }

    /**
     * By default the list is deleted at once; an override can ask first and call deleteFunc only
     * on approval, with a shorter list if it likes.
     */
    fun confirmDelete(activity: Activity, list: List<Video>, deleteFunc: (List<Video>) -> Unit) = deleteFunc(list)

    fun isFolderHidden(): Boolean = false

    fun isSearchEnabled(): Boolean = true

    fun setFloatingVisible(application: Application, visible: Boolean) {}

    fun loadAds(activity: Activity, viewGroup: ViewGroup) {}

    fun destroyAds(activity: Activity, viewGroup: ViewGroup) {}

    /** Opens the video at [path] in an editor. */
    fun editVideo(context: Context, path: String) {}

    /**
     * Forwards to onPlayVideo; the three methods after it forward to startVideoPlayer, loadAds and
     * destroyAds in the same way.
     */
    fun setPlayingVideo(context: Context, video: Video) = onPlayVideo(context, video)

    fun startPlay(context: Context, bean: VideoConfigBean) = startVideoPlayer(context, bean)

    fun showBannerAd(activity: Activity, viewGroup: ViewGroup) = loadAds(activity, viewGroup)

    fun destroyBannerAd(activity: Activity, viewGroup: ViewGroup) = destroyAds(activity, viewGroup)

    /** Runs [block] once the vault may be opened. */
    fun requestEncryptAccess(activity: Activity, block: () -> Unit) = block()

    /** True when the program handled the tap on the audio notification itself. */
    fun onNotificationClick(context: Context, intent: Intent): Boolean = false
}
