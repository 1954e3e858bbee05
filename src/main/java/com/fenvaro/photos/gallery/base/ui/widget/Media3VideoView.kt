/*
 * A TextureView that owns a Media3 ExoPlayer only while it is attached to a window: the player is
 * built and bound to this view's surface on attach and released on detach, so most control methods
 * do nothing while detached. Player events pass through playerListener into VideoViewListener
 * callbacks, the keep-screen-on flag, a re-layout once the video size is known, and an error
 * dialog. Frame updates from surfaceListener drive progress reports. The view starts muted,
 * because mutePending defers the mute until the player offers the volume command. A media URI must
 * be set after attachment, since setVideoURI needs a live player.
 */
package com.fenvaro.photos.gallery.base.ui.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.TextureView
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.fenvaro.photos.gallery.base.ui.R

/**
 * VideoView based on Media3 API
 */
class Media3VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : TextureView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Last reported video size in pixels. It stays zero until the player reports a size, and while
     * zero onMeasure skips aspect fitting.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private var player: Player? = null
    private var videoViewListener: VideoViewListener? = null
    /**
     * Set on detach so that an error dialog posted earlier is not shown after the view has left
     * its window.
     */
    private var detached = false
    private var errorDialog: Dialog? = null
    /**
     * The caller's listener. The real TextureView listener is always surfaceListener, which
     * forwards each event to this one.
     */
    private var surfaceTextureListener: SurfaceTextureListener? = null

    // The player is muted as soon as volume commands become available while this is set
    private var mutePending = true

    private val surfaceListener: SurfaceTextureListener = object : SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            surfaceTextureListener?.onSurfaceTextureAvailable(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // With no caller listener this returns true, which lets the TextureView release the
            // SurfaceTexture itself.
            return surfaceTextureListener?.onSurfaceTextureDestroyed(surface) ?: true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            surfaceTextureListener?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            surfaceTextureListener?.onSurfaceTextureUpdated(surface)
            // This callback fires once per new frame, so progress is reported at the frame rate
            // while playing and not at all while paused.
            player?.let { player ->
                if (player.isPlaying) {
                    videoViewListener?.onProgress(player.currentPosition, player.duration)
                }
            }
        }
    }

    private val playerListener: Player.Listener = object : Player.Listener {

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            videoWidth = videoSize.width
            videoHeight = videoSize.height
            // A zero dimension is ignored because onMeasure could not fit an aspect ratio from it.
            if (videoWidth != 0 && videoHeight != 0) {
                post {
                    requestLayout()
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // The screen is kept on only while playing, so it can sleep when playback is paused or
            // has ended.
            keepScreenOn = isPlaying
            videoViewListener?.onKeepScreenChanged(isPlaying)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    videoViewListener?.onIdle()
                }

                Player.STATE_READY -> {
                    videoViewListener?.onPrepared()
                }

                Player.STATE_ENDED -> {
                    // At the end the player rewinds to the default position and pauses, so a later
                    // startPlayback plays again from the start.
                    player?.seekToDefaultPosition()
                    player?.pause()
                    videoViewListener?.onPlaybackEnded()
                }
            }
        }

        override fun onVolumeChanged(volume: Float) {
            // Mute is reported only when the volume is exactly zero, which matches the 0.0 that
            // setMute writes.
            videoViewListener?.onMuteChanged(volume == 0.0f)
        }

        override fun onPlayerError(error: PlaybackException) {
            // The dialog is posted so it is built on the view's handler after this callback
            // returns.
            post {
                showErrorDialog(error)
            }
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            // The deferred mute is applied once. The flag is cleared first, so later changes to
            // the available commands do not mute again.
            if (mutePending && availableCommands.contains(Player.COMMAND_SET_VOLUME)) {
                mutePending = false
                setMute(true)
            }
        }
    }

    init {
        setFocusable(true)
        setFocusableInTouchMode(true)
        // super is called directly because this class overrides setSurfaceTextureListener to store
        // the caller's listener.
        super.setSurfaceTextureListener(surfaceListener)
    }

    /**
     * Check to see if the player is currently muted.
     *
     * @return true if muted
     */
    fun isMuted(): Boolean {
        // Muted if the device is muted or the player volume is zero, each read only when its
        // get-command is available. Returns false with no player.
        return player?.let { player ->
            val muteByControl = if (player.isCommandAvailable(Player.COMMAND_GET_DEVICE_VOLUME)) {
                player.isDeviceMuted
            } else false
            val muteByVolume = if (player.isCommandAvailable(Player.COMMAND_GET_VOLUME)) {
                player.volume == 0.0f
            } else false
            return muteByControl || muteByVolume
        } ?: false
    }

    /**
     * Checks whether it is currently playing
     *
     * @return true if currently playing, false otherwise
     */
    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * Checks whether it could be started playing
     *
     * @return true if the current state is ready to play, false otherwise
     */
    fun isReadyToPlay(): Boolean {
        // A missing player gives 0. The Player states are IDLE 1, BUFFERING 2, READY 3 and ENDED
        // 4, so ENDED also counts as ready.
        val state = player?.playbackState ?: 0
        return state >= Player.STATE_READY
    }

    /**
     * Pause the video
     */
    fun pausePlayback() {
        if (player?.isCommandAvailable(Player.COMMAND_PLAY_PAUSE) == true && player?.isPlaying == true) {
            player?.pause()
        }
    }

    @OptIn(UnstableApi::class)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        // The null check keeps a second player from being built. A player released on an earlier
        // detach is replaced by a new one, which needs its media item set again.
        if (player == null) {
            val dataSourceFactory = DefaultDataSource.Factory(context)
            player = ExoPlayer.Builder(context)
                .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
                .build()
            player?.addListener(playerListener)
            player?.setVideoTextureView(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        // The field is cleared before release, so calls made during or after release find no
        // player.
        val _player = player
        player = null
        _player?.release()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a known video size this is plain default sizing. Otherwise the branches below
        // keep the video's aspect ratio, using integer division.
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                height = heightSpecSize
                // Example: a 1920x1080 video with an exact 1000x1000 spec gives 1920*1000 >
                // 1000*1080, so height = 1000*1080/1920 = 562.
                if (videoWidth * height < width * videoHeight) width = height * videoWidth / videoHeight
                else if (videoWidth * height > width * videoHeight) height = width * videoHeight / videoWidth
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                // Example: a 1920x1080 video with an exact width of 1000 and at most 400 in height
                // first gives height 562, then clamps it to 400 with width 400*1920/1080 = 711.
                height = width * videoHeight / videoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            } else {
                // With no exact dimension the view starts at the native video size and shrinks it
                // to fit the AT_MOST limits, height first and then width.
                width = videoWidth
                height = videoHeight
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            }
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Prepare the player.
     */
    fun prepare() {
        if (player?.isCommandAvailable(Player.COMMAND_PREPARE) == true) {
            player?.prepare()
        }
    }

    /**
     * Seek the player to the specific position
     */
    fun seekToPosition(msec: Long) {
        if (player?.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM) == true) {
            player?.seekTo(msec)
        }
    }

    @OptIn(UnstableApi::class)
    private fun showErrorDialog(error: PlaybackException) {
        // The dialog is built once and cached, so its message comes from the code of the first
        // error and is kept for later errors.
        if (!detached && windowToken != null) {
            if (errorDialog == null) {
                errorDialog = AlertDialog.Builder(context)
                    .setMessage(
                        if (error.errorCode == 7001) R.string.cgallery_VideoView_error_text_invalid_progressive_playback
                        else R.string.cgallery_VideoView_error_text_unknown
                    )
                    .setPositiveButton(
                        android.R.string.ok
                    ) { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                    }
                    .setCancelable(false)
                    .create()
            }
            val dialog = errorDialog
            if (dialog != null && !dialog.isShowing) {
                try {
                    // show can throw if the window goes away in between. The exception is
                    // swallowed and the dialog is simply not shown.
                    dialog.show()
                } catch (ignore: Exception) {
                }
            }
        }
    }

    /**
     * Sets the mute on or off.
     *
     * @param on turn the mute on if true, or off if false.
     */
    fun setMute(on: Boolean) {
        val player = player
        // Without a player or without the volume command, the request is deferred through
        // mutePending, which playerListener turns into a mute later.
        if (player != null && player.isCommandAvailable(Player.COMMAND_SET_VOLUME)) {
            player.volume = if (on) 0.0f else 1.0f
        } else {
            mutePending = true
        }
    }

    /**
     * Registers a callback to be invoked to notify [Media3VideoView] events.
     */
    fun setOnVideoViewListener(videoViewListener: VideoViewListener) {
        this.videoViewListener = videoViewListener
    }

    override fun setSurfaceTextureListener(listener: SurfaceTextureListener?) {
        // The caller's listener is stored rather than installed, so surfaceListener stays in place
        // to report progress.
        surfaceTextureListener = listener
    }

    /**
     * Sets the video path for the video view.
     *
     * @param path The path of the video
     */
    fun setVideoPath(path: String?) {
        setVideoURI(Uri.parse(path))
    }

    /**
     * Sets the video URI for the video view.
     *
     * @param uriPath The URI of the video
     */
    fun setVideoURI(uriPath: Uri) {
        // Does nothing before attachment. prepare starts loading at once, but playback waits for
        // startPlayback.
        player?.setMediaItem(MediaItem.fromUri(uriPath))
        player?.prepare()
    }

    /**
     * Begin playing the video.
     */
    fun startPlayback() {
        if (player?.isCommandAvailable(Player.COMMAND_PLAY_PAUSE) == true) {
            // play is called only when the player is not already playing.
            if (player?.isPlaying == false) {
                player?.play()
            }
        }
    }

    /**
     * Stop playing the video.
     */
    fun stopPlayback() {
        if (player?.isCommandAvailable(Player.COMMAND_STOP) == true) {
            // stop moves the player to STATE_IDLE, which playerListener reports as onIdle. prepare
            // must be called again before playback can resume.
            player?.stop()
        }
    }

    /**
     * Returns 0 with no player. With a player it may be C.TIME_UNSET while the duration is still
     * unknown.
     */
    val duration: Long
        get() = player?.duration ?: 0L

    val position: Long
        get() = player?.currentPosition ?: 0L

    /**
     * Listener for Media3VideoView
     */
    interface VideoViewListener {
        fun onPrepared()
        fun onIdle()
        fun onKeepScreenChanged(keep: Boolean)
        fun onMuteChanged(mute: Boolean)
        /**
         * The empty default body means only listeners that want progress updates need to override
         * this.
         */
        fun onProgress(currentPosition: Long, duration: Long) {}
        fun onPlaybackEnded()
    }

    companion object {
        const val TAG = "Media3VideoView"
    }
}
