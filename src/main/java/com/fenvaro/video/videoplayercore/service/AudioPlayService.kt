/*
 * Runs the shared player as a foreground service with a media-session notification, turning
 * media-button, notification and direct calls into commands on the PlayerHelper singleton.
 * Playback data is not stored here: each property getter reads PlayerHelper afresh. After a
 * command, the service pushes metadata and a PlaybackStateCompat to the session held by
 * AudioPlayServiceManager, and broadcasts an app action so other screens can follow. onCreate must
 * init the manager before restorePlayback and the notification, since both use its media session.
 * A sleep timer saves its remaining time in PlayerHelper each second and, when it runs out, ends
 * audio play by broadcast.
 */
package com.fenvaro.video.videoplayercore.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import androidx.core.content.ContextCompat

import callback.AudioPlayCallback
import callback.MediaSessionCallback
import callback.NotificationCallback
import com.fenvaro.video.videoplayercore.R
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.video.videoplayercore.receiver.NotificationReceiver
import com.fenvaro.videostore.po.Video
import notification.NotificationHelper
import util.TimeUtils

import java.util.Locale

class AudioPlayService : Service(), AudioPlayCallback, NotificationCallback, MediaSessionCallback {
    private lateinit var mAudioPlayServiceManager: AudioPlayServiceManager
    private lateinit var mNotification: Notification
    private lateinit var mNotificationHelper: NotificationHelper
    /**
     * Bound to the main looper, so delayed updates posted from playVideo run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until startSleepTimer starts a countdown. It is cancelled before a replacement starts
     * and on every stop path, so that a stale timer cannot fire the exit broadcast.
     */
    private var sleepTimer: CountDownTimer? = null

    private val currentVideo: Video?
        get() = PlayerHelper.get(applicationContext).currentVideo()

    private val playlist: List<Video>
        get() = PlayerHelper.get(applicationContext).playlist()

    /**
     * The format pattern is chosen from the current position, but the value it formats is the
     * total duration.
     */
    private val formattedPosition: String
        get() {
            val time = currentTime
            val formatTime = TimeUtils.getTimeFormat(time)
            return TimeUtils.formatTime(duration, formatTime)
        }

    private val currentTime: Long
        get() = PlayerHelper.get(applicationContext).currentTime()

    private val duration: Int
        get() = PlayerHelper.get(applicationContext).duration()

    private val playCount: Int
        get() = PlayerHelper.get(applicationContext).playCount

    private val isAudioOnly: Boolean
        get() = PlayerHelper.get(applicationContext).isPlaying()

    private val playMode: Int
        get() = PlayerHelper.get(applicationContext).playMode

    fun isPlaying() = isAudioOnly

    private val isServiceRunning: Boolean
        get() = PlayerHelper.get(applicationContext).isServiceRunning

    private var notificationReceiver: NotificationReceiver? = null

    /**
     * The getter is synchronized and the setter is private. onCreate sets instance and onDestroy
     * clears it, so other code sees null whenever no service is alive.
     */
    companion object {
        var tag: String = "AudioPlayService"
        @get:Synchronized
        var instance: AudioPlayService? = null
            private set
        const val extraVideo = "video"
        const val extraName = "name"
    }

    /**
     * Hands bound clients the outer service itself, so they can call its public methods such as
     * stopPlayback or launchPlayerUi directly. Each onBind creates a new binder.
     */
    inner class ServiceBinder : Binder() {
        val service: AudioPlayService
            get() = this@AudioPlayService
    }

    override fun onBind(arg0: Intent?): IBinder {
        return ServiceBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The receiver is registered here and unregistered in onDestroy. The two calls must stay
        // paired, or unregisterReceiver will find nothing to remove.
        registerNotificationReceiver()
        PlayerHelper.get(applicationContext)
        mAudioPlayServiceManager = AudioPlayServiceManager()
        mNotificationHelper = NotificationHelper()
        // Every call below that reaches the media session through the manager must come after this
        // init.
        mAudioPlayServiceManager.init(this, this)
        restorePlayback()
        startSleepTimer()
        mNotification = mNotificationHelper.createNotification(this, 900001, mAudioPlayServiceManager.getMediaSession(), false)
        // The same id 900001 is used to create, show and later cancel the notification, so all
        // three must change together.
        startForeground(900001, mNotification)
    }

    private fun registerNotificationReceiver() {
        notificationReceiver = NotificationReceiver()

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.fenvaro.videoconfig.CLICK_NOTIFICATION_START_OR_RESUME")
        intentFilter.addAction("com.fenvaro.videoconfig.CLICK_NOTIFICATION_PAUSE")
        intentFilter.addAction("com.fenvaro.videoconfig.CLICK_NOTIFICATION_NEXT")
        intentFilter.addAction("com.fenvaro.videoconfig.CLICK_NOTIFICATION_PREV")
        intentFilter.addAction("com.fenvaro.videoconfig.MSG_VIDEO_RENAME")
        intentFilter.addAction("com.fenvaro.videoconfig.CLICK_NOTIFICATION")
        intentFilter.addAction("com.fenvaro.videoconfig.MSG_PLAYER_START")
        intentFilter.addAction("com.fenvaro.videoconfig.MSG_EXIT_NOTIFICATION")
        intentFilter.addAction("com.fenvaro.videoconfig.MSG_EXIT_AUDIO_PLAY")
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside the app reach this
        // receiver, including the exit broadcast sent by SleepCountDownTimer.
        ContextCompat.registerReceiver(this, notificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The notification is cleared and the flag is reset before the manager and receiver are
        // released. After this point, code that reads isServiceRunning sees a stopped service.
        mNotificationHelper.cancelNotification(this, 900001)
        mNotificationHelper.release(this)
        PlayerHelper.get(applicationContext).isServiceRunning = false
        instance = null
        mAudioPlayServiceManager.release()
        unregisterReceiver(notificationReceiver)
        stopService()
    }

    private fun stopService() {
        stopForeground(true)
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.run {
            val action = this.action
        }
        // START_NOT_STICKY stops the system from recreating the service after it kills it. Any
        // restart therefore goes through onCreate again, which also restores playback and the
        // sleep timer.
        return START_NOT_STICKY
    }

    private fun bindPlayerCallbacks() {
        PlayerHelper.get(applicationContext).setPlayerCallback(this)
        // Caches in PlayerHelper the groups returned for argument 3. Use that argument as it
        // stands.
        PlayerHelper.get(applicationContext).currentGroups = PlayerHelper.get(applicationContext).getCurrentGroups(3)
    }

    private fun updateCurrentVideo() = currentVideo?.run {
        mAudioPlayServiceManager.updateMetadata(formattedPosition, this)
    }

    /**
     * Translates PlayerHelper's numeric stage into a session state. The state, the current
     * position and the speed together let controllers extrapolate progress. All six transport
     * actions are advertised in every state.
     */
    private fun updatePlaybackState() {
        val stage = PlayerHelper.get(applicationContext).playbackState()
        // Map the player's state to a media session state
        val state = when (stage) {
            1, 2, 4, 6 -> {
                PlaybackStateCompat.STATE_PAUSED
            }
            3 -> {
                // Stage 3 counts as playing only if the player also reports isPlaying. For
                // example, stage 3 while the player is not playing is published as STATE_PAUSED.
                if (isAudioOnly) {
                    PlaybackStateCompat.STATE_PLAYING
                } else {
                    PlaybackStateCompat.STATE_PAUSED
                }
            }
            5 -> {
                PlaybackStateCompat.STATE_STOPPED
            }
            else -> {
                PlaybackStateCompat.STATE_NONE
            }
        }

        val actions = (PlaybackStateCompat.ACTION_PLAY_PAUSE
                or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                or PlaybackStateCompat.ACTION_STOP
                or PlaybackStateCompat.ACTION_PAUSE
                or PlaybackStateCompat.ACTION_PLAY)

        PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(state, currentTime, PlayerHelper.get(applicationContext).speed)
            .build()
            .let {
                mAudioPlayServiceManager.getMediaSession().run {
                    // The session is marked active on every update, so the first state published
                    // also makes the session visible to media controllers.
                    isActive = true
                    setPlaybackState(it)
                }
            }
    }

    override fun onMediaPlay() {
        playOrResume()
    }

    override fun onMediaPrevious() {
        playPrevious()
    }

    override fun playOrResume() {
        PlayerHelper.get(applicationContext).run {
            // An ended item is restarted from the beginning, while any other stage goes through
            // play(). In both cases, the state and broadcast below follow.
            if (isReadyToResumePlay()) {
                restart()
            } else {
                play()
            }
            updatePlaybackState()
            sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_NOTIFICATION_START_OR_RESUME"))
        }
    }

    // The player reports 4 once playback has ended
    private fun isReadyToResumePlay(): Boolean {
        return PlayerHelper.get(applicationContext).playbackState() == 4
    }

    override fun onMediaPause() {
        pause()
    }

    override fun pause() {
        // Passing false drops foreground status but keeps the notification showing, so the paused
        // service can be stopped by the system while its controls stay visible.
        stopForeground(false)
        PlayerHelper.get(applicationContext).pause()
        updatePlaybackState()
        sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_NOTIFICATION_PAUSE"))
    }

    override fun onMediaNext() {
        playNext()
    }

    override fun onPlaybackStopped() {
        updatePlaybackState()
        sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_STOP_AUDIO_PLAY"))
    }

    override fun playPrevious() {
        PlayerHelper.get(applicationContext).playPrevious(false)
        updateCurrentVideo()
        updatePlaybackState()
        sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_NOTIFICATION_PREV"))
    }

    override fun playNext() {
        // The metadata is refreshed after the skip, so it describes the video PlayerHelper has
        // just moved to.
        PlayerHelper.get(applicationContext).playNext(isUserAction = false)
        updateCurrentVideo()
        updatePlaybackState()
        sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_NOTIFICATION_NEXT"))
    }

    /**
     * Does nothing when PlayerHelper has no current video. Otherwise it resumes play and publishes
     * metadata and state before the notification is built in onCreate.
     */
    private fun restorePlayback() = currentVideo?.run {
        PlayerHelper.get(applicationContext).resumePlay()
        mAudioPlayServiceManager.updateMetadata(formattedPosition, this)
        updatePlaybackState()
        sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_NOTIFICATION_START_OR_RESUME"))
    }

    private fun startSleepTimer() {
        val remaining = PlayerHelper.get(applicationContext).sleepTimerRemainingTime

        sleepTimer?.run {
            cancel()
        }

        if (remaining > 0) {
            // Integer division truncates the remaining time. For example, 45000 ms gives "45
            // second", 90000 ms gives "1 minutes" and 150000 ms gives "2 minutes".
            val formatTime = if (remaining < 60000) {
                "${remaining / 1000} second"
            } else {
                "${remaining / 60 / 1000} minutes"
            }
            val hint = String.format(Locale.US, getString(R.string.video_sleep_hint), formatTime)
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
            sleepTimer = SleepCountDownTimer(remaining, this).apply {
                start()
            }
        }
    }

    /**
     * Ticks once per second and writes the remaining milliseconds back to PlayerHelper, so a
     * recreated service resumes the countdown from the last saved value in startSleepTimer.
     */
    class SleepCountDownTimer(
        millisInFuture: Long, val service: AudioPlayService
    ) :
        CountDownTimer(millisInFuture, 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            PlayerHelper.get(service.applicationContext).sleepTimerRemainingTime = millisUntilFinished
        }

        override fun onFinish() {
            // Ending is done by broadcast to the registered receiver, not by a direct call on the
            // service.
            service.sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_EXIT_AUDIO_PLAY"))
        }
    }

    /**
     * Unlike exitNotification, this call also stops and releases the player before the service
     * stops itself.
     */
    fun stopPlayback() {
        sleepTimer?.run {
            cancel()
        }
        PlayerHelper.get(applicationContext).stop()
        PlayerHelper.get(applicationContext).release()
        stopService()
    }

    fun playVideo() {
        currentVideo?.run {
            mAudioPlayServiceManager.updateMetadata(formattedPosition, this)
            updatePlaybackState()
            sendBroadcast(Intent("com.fenvaro.videoconfig.MSG_CHANGE_TIME"))
            // A second state update is posted 3 seconds later, so the session reflects whatever
            // stage the player reports by then, after the immediate update.
            handler.postDelayed({
                updatePlaybackState()
            }, 3000)
        }
    }

    // Opens the player on top of the main screen, and the list screen when entered from there
    fun launchPlayerUi() {
        val playerIntent = Intent()
        playerIntent.setAction("$packageName.video.player")
        playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val listIntent = Intent()
        listIntent.setAction("$packageName.video.list")
        listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val mainIntent = Intent()
        mainIntent.setAction("$packageName.video.main")
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (PlayerHelper.get(applicationContext).entryType == 0) {
            val pendingIntent = PendingIntent.getActivities(
                this,
                900001,
                arrayOf(mainIntent, playerIntent), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            // If the pending intent has been cancelled, the same back stack is started directly.
            // If an activity cannot be resolved, only the player screen is started.
            try {
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
                try {
                    startActivities(arrayOf(mainIntent, playerIntent));
                } catch (e1: ActivityNotFoundException) {
                    startActivities(arrayOf(playerIntent))
                }
            }
        } else {
            val pendingIntent = PendingIntent.getActivities(
                this,
                900001,
                arrayOf(mainIntent, listIntent, playerIntent), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            try {
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
                try {
                    startActivities(arrayOf(mainIntent, listIntent, playerIntent));
                } catch (e1: ActivityNotFoundException) {
                    startActivities(arrayOf(playerIntent))
                }
            }
        }
        // The service stops once the UI is launched. Playback is left running, because
        // exitNotification does not stop the player.
        exitNotification()
    }

    /**
     * Cancels the sleep timer and marks the service as not running, then drops foreground status
     * and stops itself. It does not touch the player.
     */
    fun exitNotification() {
        sleepTimer?.run {
            cancel()
        }
        PlayerHelper.get(this).isServiceRunning = false
        stopService()
    }

    fun renameVideo(reVideo: Video?, reName: String?) {
        // Both arguments only decide whether a refresh happens. The metadata is rebuilt from
        // PlayerHelper's current video, not from reVideo or reName.
        if (reVideo == null || reName == null) {
            return
        }
        currentVideo?.run {
            mAudioPlayServiceManager.updateMetadata(formattedPosition, this)
        }
    }

}
