/*
 * Pauses the shared VideoPlayer when the observed screen pauses and releases it when that screen
 * is destroyed. Every getInstance call wraps the same player, so destroying any attached screen
 * releases the video for all of them.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Ties the shared VideoPlayer to a detail screen: the video is released when the screen goes. */
class VideoPlayerManager private constructor(private val player: VideoPlayer) {

    fun attach(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) = player.pause()
            override fun onDestroy(owner: LifecycleOwner) = player.release()
        })
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = VideoPlayerManager(VideoPlayer.getInstance(context))
    }
}
