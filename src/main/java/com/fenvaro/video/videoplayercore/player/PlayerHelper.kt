/*
 * Keeps one player per process, built on the application context. It holds a play list with a
 * current index, the settings that steer playback, and a BaseVideoView that is made lazily and
 * moved between containers. Completion events from that view go to onCompletion, which picks the
 * next step from playMode. The audio callback only hears when playback stops. Last-played ids go
 * to the preferences store off the main thread, and watch times go to the video repository.
 */
package com.fenvaro.video.videoplayercore.player

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import callback.AudioPlayCallback
import com.fenvaro.video.videoplayercore.service.AudioPlayService
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.repository.VideoStoreRepository
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.player.IPlayer
import com.kk.taurus.playerbase.widget.BaseVideoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The one player of the app: its play list, the video playing and the view that plays it, shared
 * by the player screen, the background audio service and the library pages.
 * Play modes: 0 in order, 1 the list in a loop, 2 one video in a loop.
 */
class PlayerHelper private constructor(private val context: Context) {
    /**
     * getPlayList and playlist return this list itself, not a copy, so callers see later
     * replacements and removals.
     */
    private val videos = ArrayList<Video>()

    /** Index of the current video in the play list. */
    var currentPosition = 0
        private set

    var playMode = 0
    /**
     * Stored even while there is no view; view() applies it when it builds one.
     */
    var speed = 1f
        set(value) {
            field = value
            videoView?.setSpeed(value)
        }

    /** 0 when the player was opened from the main list, else from a folder. */
    var entryType = 0
    var isServiceRunning = false
    var isShowFloatingView = false
    var isAudioPlaying = false
        private set
    var sleepTimerRemainingTime = 0L
    /**
     * Another name for sleepTimerRemainingTime; both read and write the same value.
     */
    var remainingSleepTime: Long
        get() = sleepTimerRemainingTime
        set(value) {
            sleepTimerRemainingTime = value
        }
    var currentGroups: List<Video> = emptyList()

    private var callback: AudioPlayCallback? = null
    private var videoView: BaseVideoView? = null

    val playCount get() = videos.size

    /** Whether the play view is shown in a window. */
    val isAttachToWindow get() = videoView?.isAttachedToWindow == true

    /**
     * Builds the view on first need and caches it, applying the stored speed and hooking
     * completion; after release() clears it, the next call builds a new one.
     */
    private fun view(): BaseVideoView = videoView ?: BaseVideoView(context).also { view ->
        videoView = view
        view.setSpeed(speed)
        view.setOnPlayerEventListener { state ->
            if (state == IPlayer.STATE_PLAYBACK_COMPLETE) onCompletion()
        }
    }

    /**
     * Example with 3 videos at index 2: mode 2 replays index 2, mode 1 wraps to 0, and mode 0
     * stops and tells the callback; at index 0 in mode 0 it moves on to 1.
     */
    private fun onCompletion() {
        when {
            playMode == 2 -> play()
            playMode == 1 || currentPosition < videos.size - 1 -> playNext(false)
            else -> callback?.onPlaybackStopped()
        }
    }

    /** Puts the play view into [container] (out of the one that held it). */
    fun attachView(container: ViewGroup) {
        val view = view()
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun getRender(): View = view().getRender()

    fun setPlayList(list: List<Video>, position: Int) {
        videos.clear()
        videos.addAll(list)
        // Example with 4 videos: position 7 becomes 3 and -1 becomes 0; an empty list gives 0,
        // where getCurrentVideo returns null.
        currentPosition = position.coerceIn(0, maxOf(0, videos.size - 1))
    }

    /**
     * Keeps the current index, clamped to the new list, so the new list's item at that index
     * becomes current even if it is a different video.
     */
    fun setPlaylist(list: List<Video>) = setPlayList(list, currentPosition)

    fun getPlayList(): List<Video> = videos

    fun playlist(): List<Video> = videos

    fun getCurrentVideo(): Video? = videos.getOrNull(currentPosition)

    fun currentVideo(): Video? = getCurrentVideo()

    /** The next [size] videos of the list from the current one. */
    fun getCurrentGroups(size: Int): List<Video> = videos.drop(currentPosition).take(size)

    fun setPlayerCallback(callback: AudioPlayCallback?) {
        this.callback = callback
    }

    fun setAudioPlaying(playing: Boolean) {
        isAudioPlaying = playing
    }

    /** Plays the current video from its start. */
    fun play() {
        // Does nothing when the list is empty.
        val video = getCurrentVideo() ?: return
        view().run {
            setDataSource(DataSource(video.path.ifEmpty { video.uriString }, video.title))
            start()
        }
    }

    fun playAt(position: Int) {
        // An out-of-range position is ignored and leaves the current index unchanged.
        if (position !in videos.indices) return
        currentPosition = position
        play()
    }

    /** Goes on after a pause; plays from the start when nothing was paused. */
    fun resumePlay() = if (playbackState() == IPlayer.STATE_PAUSED) restart() else play()

    /**
     * Nothing happens while no view exists; the same holds for pause, stop and seekTo.
     */
    fun restart() = videoView?.resume() ?: Unit

    fun pause() = videoView?.pause() ?: Unit

    fun stop() = videoView?.stop() ?: Unit

    fun stopPlay() {
        stop()
        // Only this method tells the callback; stop() on its own stays silent.
        callback?.onPlaybackStopped()
    }

    fun playNext(isUserAction: Boolean = true) {
        if (videos.isEmpty()) return
        // Wraps: from the last of 5 videos it goes to index 0.
        currentPosition = if (currentPosition < videos.size - 1) currentPosition + 1 else 0
        play()
    }

    fun playPrevious(isUserAction: Boolean = true) {
        if (videos.isEmpty()) return
        // From index 0 it wraps to the last index.
        currentPosition = if (currentPosition > 0) currentPosition - 1 else videos.size - 1
        play()
    }

    fun seekTo(position: Int) = videoView?.seekTo(position) ?: Unit

    fun isPlaying() = videoView?.isPlaying() == true

    /**
     * Reports idle while no view exists.
     */
    fun playbackState() = videoView?.getState() ?: IPlayer.STATE_IDLE

    /** The position in the current video, in ms. */
    fun currentTime(): Long = (videoView?.getCurrentPosition() ?: 0).toLong()

    /** The length of the current video, in ms. */
    fun duration(): Int = videoView?.getDuration()?.takeIf { it > 0 } ?: getCurrentVideo()?.duration?.toInt() ?: 0

    /** Drops [list] from the play list; the current video stays current if it is kept. */
    fun removeVideos(list: List<Video>) {
        // The current video is remembered before the removal so its new index can be found by id.
        val current = getCurrentVideo()
        val ids = list.map { it.id }.toSet()
        videos.removeAll { it.id in ids }
        val index = videos.indexOfFirst { it.id == current?.id }
        // Example: with A, B, C, D and C current, removing A and B leaves C, D with index 0 still
        // on C; removing C instead sets index 0 and stops playback.
        currentPosition = if (index >= 0) index else 0
        if (index < 0 && current != null) stop()
    }

    fun renameVideo(video: Video, name: String) {
        // Changes every entry with that id in place; the display name is rebuilt, so "clip" with
        // extension "mp4" becomes "clip.mp4".
        videos.filter { it.id == video.id }.forEach { it.title = name; it.displayName = name + "." + it.extension }
    }

    fun updateVideoTitle(video: Video, title: String) = renameVideo(video, title)

    /** Marks [video] as the last played one of its list (the library's or the vault's). */
    fun saveLastPlayVideo(video: Video) {
        // The write runs on the IO dispatcher and the call returns at once.
        MainScope().launch(Dispatchers.IO) {
            // Private videos are saved under their own key, so the library and the vault each keep
            // their own last played id.
            context.playerDataStore.edit { it[lastPlayKey(video.isPrivate())] = video.id }
        }
    }

    /** Records when [video] was watched; the recently played list reads it. */
    fun saveLastPlayTime(video: Video, time: Long) {
        video.lastWatchTime = time
        // Changes the passed object first, then hands it to the repository to store.
        VideoStoreRepository.getInstance(context).updateVideo(video)
    }

    /**
     * Reads a single snapshot of the store; -1 when no id was saved for that list.
     */
    suspend fun getLastPlayVideoId(encrypted: Boolean = false): Long =
        context.playerDataStore.data.first()[lastPlayKey(encrypted)] ?: -1L

    fun stopService() {
        isServiceRunning = false
        context.stopService(Intent(context, AudioPlayService::class.java))
    }

    fun release() {
        videoView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            // Taken out of its container before stopping, so no layout keeps the old view.
            view.stopPlayback()
        }
        videoView = null
        isAudioPlaying = false
    }

    companion object {
        @Volatile
        private var instance: PlayerHelper? = null

        @JvmStatic
        fun getInstance(context: Context): PlayerHelper = instance ?: synchronized(this) {
            // Holds the application context, so the singleton does not keep an activity alive.
            instance ?: PlayerHelper(context.applicationContext).also { instance = it }
        }

        @JvmStatic
        fun get(context: Context) = getInstance(context)

        /**
         * Both keys are long values in the same store; the flag picks the vault's key.
         */
        private fun lastPlayKey(encrypted: Boolean) =
            longPreferencesKey(if (encrypted) "last_play_encrypted_video_id" else "last_play_video_id")
    }
}
