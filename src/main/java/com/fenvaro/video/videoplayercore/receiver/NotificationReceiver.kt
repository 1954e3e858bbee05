/*
 * Turns notification and service action broadcasts into calls on the running AudioPlayService,
 * which it reaches through the service's static instance. AudioPlayService registers this receiver
 * for exactly these actions in onCreate. The service's sleep timer also sends the exit action
 * here. Every branch calls through instance?., so a broadcast that arrives when no service exists
 * is dropped. An unknown action or a null intent does nothing.
 */
package com.fenvaro.video.videoplayercore.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.fenvaro.video.videoplayercore.service.AudioPlayService
import com.fenvaro.videoconfig.VideoConfigRegistry
import com.fenvaro.videostore.po.Video

class NotificationReceiver : BroadcastReceiver() {
    @JvmField
    var tag: String = "NotificationReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.run {
            when (action) {
                "com.fenvaro.videoconfig.MSG_EXIT_AUDIO_PLAY" -> {
                    AudioPlayService.instance?.stopPlayback()
                }
                "com.fenvaro.videoconfig.MSG_EXIT_NOTIFICATION" -> {
                    AudioPlayService.instance?.exitNotification()
                }
                "com.fenvaro.videoconfig.MSG_PLAYER_START" -> {
                    AudioPlayService.instance?.playVideo()
                }
                "com.fenvaro.videoconfig.CLICK_NOTIFICATION" -> {
                    // A null context skips the click entirely. The host config's handler counts as
                    // handling the click only when it returns true; a missing holder or config
                    // yields null, which also falls through to launchPlayerUi.
                    context?.let {
                        // Let the host app handle the click first; fall back to opening the player
                        if (VideoConfigRegistry.getHolder()?.getConfig()?.onNotificationClick(it, this) != true) {
                            AudioPlayService.instance?.launchPlayerUi()
                        }
                    }
                }
                "com.fenvaro.videoconfig.CLICK_NOTIFICATION_NEXT" -> {
                    AudioPlayService.instance?.playNext()
                }
                "com.fenvaro.videoconfig.CLICK_NOTIFICATION_PREV" -> {
                    AudioPlayService.instance?.playPrevious()
                }
                "com.fenvaro.videoconfig.CLICK_NOTIFICATION_PAUSE" -> {
                    AudioPlayService.instance?.pause()
                }
                "com.fenvaro.videoconfig.CLICK_NOTIFICATION_START_OR_RESUME" -> {
                    AudioPlayService.instance?.playOrResume()
                }
                "com.fenvaro.videoconfig.MSG_VIDEO_RENAME" -> {
                    // Both extras are read with the key constants from AudioPlayService. Either
                    // may be null here, and renameVideo then returns without doing anything.
                    val reName = getStringExtra(AudioPlayService.extraName)
                    val reVideo = getParcelableExtra<Video>(AudioPlayService.extraVideo)
                    AudioPlayService.instance?.renameVideo(reVideo, reName)
                }
            }
        }
    }
}
