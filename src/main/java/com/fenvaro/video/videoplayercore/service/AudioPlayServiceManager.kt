/*
 * Wraps one media session for the background audio. init creates and activates it, and sends play,
 * pause, next and previous from the session to the given callback. updateMetadata publishes the
 * title and length, and release deactivates the session and drops it. init has to run before
 * getMediaSession, which otherwise throws on the null session.
 */
package com.fenvaro.video.videoplayercore.service

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import callback.MediaSessionCallback
import com.fenvaro.videostore.po.Video

/** The media session of the background audio: its controls go to [MediaSessionCallback]. */
class AudioPlayServiceManager {
    private var mediaSession: MediaSessionCompat? = null

    fun init(context: Context, callback: MediaSessionCallback) {
        mediaSession = MediaSessionCompat(context, "AudioPlayService").apply {
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() = callback.onMediaPlay()
                override fun onPause() = callback.onMediaPause()
                override fun onSkipToNext() = callback.onMediaNext()
                override fun onSkipToPrevious() = callback.onMediaPrevious()
            })
            isActive = true
        }
    }

    fun getMediaSession(): MediaSessionCompat = mediaSession!!

    /** Shows [video] with its length ([duration], as text) in the session. */
    fun updateMetadata(duration: String, video: Video) {
        // The formatted length goes in the artist field, while the duration field gets the video's
        // numeric length.
        mediaSession?.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, video.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, duration)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, video.duration)
                .build()
        )
    }

    fun release() {
        mediaSession?.run {
            isActive = false
            // Made inactive before release, and the field is cleared so later metadata updates do
            // nothing.
            release()
        }
        mediaSession = null
    }
}
