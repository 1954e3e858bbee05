/*
 * Wraps one MediaPlayer shared through getInstance and built on the application context.
 * setDataSource releases any previous player and builds a fresh one. Its callbacks update the
 * prepared flag before forwarding to the registered listeners. The caller then sets a surface and
 * calls prepare; start, seekTo and volume changes take effect only once the prepared callback has
 * run. While playing, a main-thread runnable reports position and duration every 500 ms until
 * pause, release or the end of playback stops it.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import video.ProgressCallback

/**
 * The one MediaPlayer of the detail screens, shared by their video pages: one video plays at a
 * time. Progress is reported twice a second while playing.
 */
class VideoPlayer private constructor(private val context: Context) {

    private var player: MediaPlayer? = null
    /**
     * Set only by the prepared callback and cleared on error or release. start and seekTo check it
     * because MediaPlayer rejects them before preparing.
     */
    private var prepared = false
    private var muted = false
    private var volume = 1f
    private var preparedListener: MediaPlayer.OnPreparedListener? = null
    private var completionListener: MediaPlayer.OnCompletionListener? = null
    private var infoListener: MediaPlayer.OnInfoListener? = null
    private var errorListener: MediaPlayer.OnErrorListener? = null
    private var sizeListener: MediaPlayer.OnVideoSizeChangedListener? = null
    private var progressListener: ProgressCallback? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself only while playing, so it ends by itself after a pause or completion; 2 s
     * into a 10 s clip it reports 2000 of 10000.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (prepared && p.isPlaying) {
                progressListener?.onProgress(p.currentPosition.toLong(), p.duration.toLong())
                handler.postDelayed(this, 500)
            }
        }
    }

    /**
     * Kept here too, so a player built by a later setDataSource starts with the same setting.
     */
    var looping = false
        set(value) {
            field = value
            player?.isLooping = value
        }

    fun isPlaying() = prepared && player?.isPlaying == true

    fun isPrepared() = prepared

    fun setLoop(loop: Boolean) {
        looping = loop
    }

    /** Opens a video, replacing the one before; an unreadable one reports an error. */
    fun setDataSource(uri: Uri) {
        release()
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener { mp ->
            prepared = true
            applyVolume()
            preparedListener?.onPrepared(mp)
        }
        p.setOnCompletionListener { mp -> completionListener?.onCompletion(mp) }
        p.setOnInfoListener { mp, what, extra -> infoListener?.onInfo(mp, what, extra) ?: false }
        // With no listener set, returning false makes MediaPlayer go on to call the completion
        // callback.
        p.setOnErrorListener { mp, what, extra ->
            prepared = false
            errorListener?.onError(mp, what, extra) ?: false
        }
        p.setOnVideoSizeChangedListener { mp, w, h -> sizeListener?.onVideoSizeChanged(mp, w, h) }
        p.isLooping = looping
        try {
            p.setDataSource(context, uri)
        } catch (e: Exception) {
            // A source that can't be opened is reported through the error listener with an unknown
            // code; the new player stays set but unprepared.
            errorListener?.onError(p, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    fun setSurface(surface: Surface) {
        player?.setSurface(surface)
    }

    fun prepare() {
        try {
            // Preparation is asynchronous, so start has to wait for the prepared callback. A call
            // in the wrong state throws IllegalStateException, which becomes an error callback.
            player?.prepareAsync()
        } catch (e: IllegalStateException) {
            player?.let { errorListener?.onError(it, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) }
        }
    }

    fun start() {
        val p = player ?: return
        if (!prepared) return
        p.start()
        // Removing before posting keeps a single tick chain when start is called while already
        // playing.
        handler.removeCallbacks(progressTick)
        handler.post(progressTick)
    }

    fun pause() {
        if (isPlaying()) player?.pause()
        handler.removeCallbacks(progressTick)
    }

    /** Goes to ratio (0 to 1) of the video. */
    fun seekTo(ratio: Float) {
        val p = player ?: return
        // The ratio is clamped: 0.5 of a 60000 ms video seeks to 30000 ms, and 1.5 seeks to the
        // end. While unprepared, the call is ignored.
        if (prepared) p.seekTo((p.duration * ratio.coerceIn(0f, 1f)).toInt())
    }

    fun setVolume(volume: Float) {
        this.volume = volume
        applyVolume()
    }

    fun setMute(mute: Boolean) {
        muted = mute
        applyVolume()
    }

    private fun applyVolume() {
        // Muting keeps the stored volume, so unmuting restores it. Before preparing, the prepared
        // callback applies it.
        val v = if (muted) 0f else volume
        if (prepared) player?.setVolume(v, v)
    }

    fun release() {
        handler.removeCallbacks(progressTick)
        player?.release()
        player = null
        prepared = false
    }

    fun setOnPrepareListener(listener: MediaPlayer.OnPreparedListener) {
        preparedListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        completionListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener) {
        infoListener = listener
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        errorListener = listener
    }

    fun setOnVideoSizeChangedListener(listener: MediaPlayer.OnVideoSizeChangedListener) {
        sizeListener = listener
    }

    fun setOnPlayProgressListener(listener: ProgressCallback) {
        progressListener = listener
    }

    companion object {
        @Volatile
        private var instance: VideoPlayer? = null

        @JvmStatic
        fun getInstance(context: Context): VideoPlayer =
            instance ?: synchronized(this) {
                instance ?: VideoPlayer(context.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun get(context: Context) = getInstance(context)
    }
}
