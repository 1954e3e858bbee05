/*
 * Wraps one ExoPlayer shown in the given view, with a PlayerState that outlives pauses. play
 * starts from the saved position and play-when-ready flag, pause writes both back, and release
 * unbinds the view and frees the player. The true flag beside the audio attributes lets ExoPlayer
 * manage audio focus itself.
 */
package player.volume

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.StyledPlayerView

/** The simple player's ExoPlayer in [playerView]; it takes the audio focus and keeps [playerState] on a pause. */
class PlayerHolder(context: Context, private val playerState: PlayerState, private val playerView: StyledPlayerView) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val player: ExoPlayer = ExoPlayer.Builder(context)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true)
        .build()
        .also { playerView.player = it }

    fun play(uri: Uri?) {
        uri ?: return
        player.setMediaItem(MediaItem.fromUri(uri), playerState.position)
        player.playWhenReady = playerState.whenReady
        player.prepare()
    }

    /**
     * Both values are read before pause() because pausing clears playWhenReady; e.g. stopping at
     * 42000 ms while playing stores (42000, true), so the next play resumes there and starts at
     * once.
     */
    fun pause() {
        playerState.position = player.currentPosition
        playerState.whenReady = player.playWhenReady
        player.pause()
    }

    fun release() {
        playerView.player = null
        player.release()
    }
}
