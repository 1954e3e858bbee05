/*
 * Drives one MediaPlayer from the bar's buttons: play builds a fresh player for each item, toggle
 * pauses or resumes it, and stop releases it and hides the bar. While playing, a main-thread
 * runnable polls the position every half second into the progress bar, and every path that ends
 * playback removes that runnable first. The previous and next buttons only call the listeners
 * given by the owner, which picks the item and calls play.
 */
package com.quavitia.tools.filemanager.two.ui

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import app.convert.MediaItem2
import app.filemanager.binding.LayoutMusicBottomBinding
import com.bumptech.glide.Glide
import com.quavitia.tools.filemanager.two.R

/**
 * The lists' audio mini-player: a bar at the bottom ([root], a LayoutMusicBottomBinding) that
 * plays one audio file at a time, with previous, play/pause and next, and closes when stopped.
 */
class MusicHelper(
    private val root: View,
    previous: View.OnClickListener? = null,
    next: View.OnClickListener? = null
) {
    private val binding = LayoutMusicBottomBinding.bind(root)
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null

    /** The file playing or paused; null when the bar is closed. */
    var current: MediaItem2? = null
        private set

    /**
     * Reschedules itself every 500 ms and ends once player is null; pause and releasePlayer also
     * remove it.
     */
    private val progress = object : Runnable {
        override fun run() {
            val p = player ?: return
            // MediaPlayer reports -1 while the duration is unknown, and the bar is then left as it
            // is.
            if (p.duration > 0) {
                binding.pgMusicNow.max = p.duration
                binding.pgMusicNow.progress = p.currentPosition
            }
            handler.postDelayed(this, 500L)
        }
    }

    init {
        binding.ivSLast.setOnClickListener(previous)
        binding.ivNext.setOnClickListener(next)
        binding.ivStartStop.setOnClickListener { toggle() }
        root.findViewById<View>(R.id.iv_close_m_f)?.setOnClickListener { stop() }
        // The bar stays hidden until the first play.
        root.visibility = View.GONE
    }

    fun current(): MediaItem2? = current

    fun currentSource(): MediaItem2? = current

    fun isShowing(): Boolean = root.visibility == View.VISIBLE

    fun isPlaying(): Boolean = player?.isPlaying == true

    /** Plays [item] from its start, in place of what played before. */
    fun play(item: MediaItem2) {
        // Dropping the old player and its polling first means only one player ever exists.
        releasePlayer()
        current = item
        root.visibility = View.VISIBLE
        binding.tvMusicTitle.text = item.displayName
        Glide.with(root).load(item.uri).placeholder(R.drawable.ic_music_fm2).into(binding.rivMusicIcon)
        try {
            player = MediaPlayer().apply {
                setDataSource(root.context, item.uri)
                // On completion only the icon changes; the player is kept, so play/pause starts it
                // again from the beginning.
                setOnCompletionListener { refresh() }
                // prepare is synchronous and runs on the calling thread.
                prepare()
                start()
            }
            handler.post(progress)
        } catch (e: Exception) {
            // On a failed source the bar stays open with the title and the play icon; a tap on it
            // calls play again with the same item.
            e.printStackTrace()
            releasePlayer()
        }
        refresh()
    }

    private fun toggle() {
        val p = player
        // No player means the last play failed, so the same item is tried again.
        if (p == null) {
            current?.let { play(it) }
        } else if (p.isPlaying) {
            pause()
        } else {
            p.start()
            handler.post(progress)
            refresh()
        }
    }

    fun pause() {
        // takeIf skips pause on a player that is not playing.
        player?.takeIf { it.isPlaying }?.pause()
        handler.removeCallbacks(progress)
        refresh()
    }

    /** Shows the play or pause icon as the player stands. */
    fun refresh() {
        binding.ivStartStop.setImageResource(if (isPlaying()) R.drawable.ic_music_pause_fm2 else R.drawable.ic_music_play_fm2)
    }

    /** Stops playing and closes the bar. */
    fun stop() {
        releasePlayer()
        current = null
        root.visibility = View.GONE
    }

    fun release() = stop()

    private fun releasePlayer() {
        // The runnable is removed before release so it never reads a released player.
        handler.removeCallbacks(progress)
        player?.release()
        player = null
    }
}
