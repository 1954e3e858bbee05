// Stand-in for PlayerBase's BaseVideoView (com.kk.taurus.playerbase), which no registry here serves:
// a view that renders into a TextureView and hands the decoding to ExoPlayer 2 (served), with the
// PlayerBase states of IPlayer.
package com.kk.taurus.playerbase.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.player.IPlayer
import java.io.File

class BaseVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * PlayerBase's own listener is given an event code and a Bundle, not a state.
     */
    fun interface OnPlayerEventListener {
        /** [state] is one of IPlayer's states. */
        fun onStateChanged(state: Int)
    }

    private val render = TextureView(context)
    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private var state = IPlayer.STATE_IDLE
    private var listener: OnPlayerEventListener? = null

    init {
        addView(render, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        player.setVideoTextureView(render)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> if (state == IPlayer.STATE_INITIALIZED) setState(IPlayer.STATE_PREPARED)
                    Player.STATE_ENDED -> setState(IPlayer.STATE_PLAYBACK_COMPLETE)
                }
            }

            override fun onPlayerError(error: PlaybackException) = setState(IPlayer.STATE_ERROR)
        })
    }

    private fun setState(newState: Int) {
        state = newState
        listener?.onStateChanged(newState)
    }

    fun setOnPlayerEventListener(listener: OnPlayerEventListener?) {
        this.listener = listener
    }

    fun setDataSource(dataSource: DataSource) {
        val data = dataSource.data ?: return
        val uri = if (data.startsWith("/")) Uri.fromFile(File(data)) else Uri.parse(data)
        player.setMediaItem(MediaItem.fromUri(uri), dataSource.startPos.toLong())
        player.prepare()
        setState(IPlayer.STATE_INITIALIZED)
    }

    fun start() {
        player.play()
        setState(IPlayer.STATE_STARTED)
    }

    fun start(msc: Int) {
        player.seekTo(msc.toLong())
        start()
    }

    fun pause() {
        player.pause()
        setState(IPlayer.STATE_PAUSED)
    }

    fun resume() = start()

    fun stop() {
        player.stop()
        setState(IPlayer.STATE_STOPPED)
    }

    fun stopPlayback() {
        player.release()
        setState(IPlayer.STATE_IDLE)
    }

    fun seekTo(msc: Int) = player.seekTo(msc.toLong())

    fun isPlaying() = state == IPlayer.STATE_STARTED

    fun getState() = state

    /** The position in ms, 0 before anything is loaded. */
    fun getCurrentPosition() = player.currentPosition.toInt()

    /** The length in ms, 0 while it is unknown. */
    fun getDuration() = player.duration.let { if (it < 0) 0 else it.toInt() }

    fun setSpeed(speed: Float) = player.setPlaybackSpeed(speed)

    fun setVolume(left: Float, right: Float) {
        player.volume = (left + right) / 2
    }

    fun getRender(): View = render
}
