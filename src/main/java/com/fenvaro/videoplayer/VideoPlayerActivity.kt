package com.fenvaro.videoplayer

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.video.databinding.DialogMoreBinding
import app.video.databinding.VideoCoverControllerBinding
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.video.videoplayercore.player.playerDataStore
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.widget.view.ValueRadioButton
import com.fenvaro.videoplayer.weidget.dialog.ABCycleDialog
import com.fenvaro.videoplayer.weidget.dialog.PlayListDialog
import com.fenvaro.videostore.po.Video
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.TimeUtils

/**
 * The video player: the play list it is given (kept as JSON in the player's DataStore), previous
 * and next, the play list dialog, A-B repeat, play mode, speed and sleep timer, screenshots into
 * Pictures/Screenshots, lock, mute and orientation. Each video it moves to is recorded as played.
 */
class VideoPlayerActivity : AppCompatActivity(), PlayListDialog.OnPlayListListener, ABCycleDialog.OnCycleListener {
    private lateinit var controller: VideoCoverControllerBinding
    private lateinit var helper: PlayerHelper
    private val handler = Handler(Looper.getMainLooper())
    private val videoConfig = VideoConfigManager.getProvider()?.getVideoConfig()
    private var sleepTimer: SleepTimer? = null
    private var locked = false
    private var muted = false
    private var shownVideo: Video? = null
    var screenShotJob: Job? = null

    private val progressRunnable = object : Runnable {
        override fun run() {
            val position = helper.currentTime().toInt()
            AbCycleStore.getInstance()?.loopTarget(position)?.let { helper.seekTo(it) }
            val duration = helper.duration()
            val pattern = TimeUtils.getTimeFormat(duration.toLong())
            controller.seekBar.max = duration
            controller.seekBar.progress = position
            controller.currentPositionText.text = TimeUtils.formatTime(position, pattern)
            controller.durationText.text = TimeUtils.formatTime(duration, pattern)
            controller.playButton.setImageResource(if (helper.isPlaying()) R.drawable.video_ic_pause else R.drawable.video_ic_play)
            // The play mode moves on by itself at a video's end.
            if (helper.getCurrentVideo() != shownVideo) onVideoChanged()
            handler.postDelayed(this, 500)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.VideoTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_activity_player)
        controller = VideoCoverControllerBinding.bind(findViewById(R.id.layout_controller))
        helper = PlayerHelper.getInstance(applicationContext)
        helper.attachView(findViewById(R.id.layout_player))
        setupController()
        if (helper.sleepTimerRemainingTime > 0) setSleepTimer(helper.sleepTimerRemainingTime)
        val list = intent.getParcelableArrayListExtra<Video>(EXTRA_LIST)
        if (savedInstanceState == null && list != null) {
            helper.setPlayList(list, intent.getIntExtra(EXTRA_POSITION, 0))
            helper.entryType = intent.getIntExtra(EXTRA_SOURCE, 0)
            lifecycleScope.launch { playerDataStore.edit { it.saveStringPreference(Gson().toJson(list)) } }
            helper.play()
            showTitle()
        } else if (helper.getPlayList().isEmpty()) {
            lifecycleScope.launch {
                loadPlaylistFromJson(PreferenceStringFlow(playerDataStore.data).first(), helper)
                helper.play()
                showTitle()
            }
        } else {
            showTitle()
        }
    }

    private fun setupController() = with(controller) {
        equalizerButton.visibility = View.GONE
        backButton.setOnClickListener { finish() }
        playButton.setOnClickListener { if (helper.isPlaying()) helper.pause() else helper.resumePlay() }
        nextButton.setOnClickListener { helper.playNext(); onVideoChanged() }
        previousButton.setOnClickListener { helper.playPrevious(); onVideoChanged() }
        fastForwardButton.setOnClickListener { helper.seekTo(helper.currentTime().toInt() + SEEK_STEP) }
        fastRewindButton.setOnClickListener { helper.seekTo(maxOf(0, helper.currentTime().toInt() - SEEK_STEP)) }
        playListButton.setOnClickListener { PlayListDialog.newInstance(isLandscape()).show(supportFragmentManager, PlayListDialog.getClassName()) }
        moreButton.setOnClickListener { showMoreDialog() }
        screenshotButton.setOnClickListener { helper.saveTextureScreenShot(this@VideoPlayerActivity) }
        orientationButton.setOnClickListener {
            requestedOrientation = if (isLandscape()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        muteButton.setOnClickListener {
            muted = !muted
            muteButton.isSelected = muted
            (getSystemService(Context.AUDIO_SERVICE) as AudioManager).adjustStreamVolume(
                AudioManager.STREAM_MUSIC, if (muted) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE, 0
            )
        }
        lockButton.setOnClickListener {
            locked = !locked
            lockButton.isSelected = locked
            val visibility = if (locked) View.INVISIBLE else View.VISIBLE
            // The lock itself (in the center layout) stays, to unlock.
            listOf(topLayout, bottomLayout).forEach { it.visibility = visibility }
            findViewById<View>(R.id.tv_ab).visibility = visibility
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) helper.seekTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        findViewById<View>(R.id.tv_ab).setOnClickListener {
            ABCycleDialog.newInstance(isLandscape()).apply { addOnClickListener(this@VideoPlayerActivity) }
                .show(supportFragmentManager, ABCycleDialog.getSharedTag())
        }
    }

    private fun isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private fun showTitle() {
        shownVideo = helper.getCurrentVideo()
        controller.titleText.text = shownVideo?.title
    }

    /** The video now playing is recorded as played (recent list, last played). */
    private fun onVideoChanged() {
        showTitle()
        val video = helper.getCurrentVideo() ?: return
        videoConfig?.setPlayingVideo(applicationContext, video)
        helper.saveLastPlayTime(video, System.currentTimeMillis())
        helper.saveLastPlayVideo(video)
    }

    /** Play mode, speed and sleep timer. */
    private fun showMoreDialog() {
        val binding = DialogMoreBinding.inflate(LayoutInflater.from(this))
        listOf(binding.tvRatio, binding.rgScreenRatio, binding.viewRatioSeparator, binding.rbSleepCustom).forEach { it.visibility = View.GONE }
        fun check(group: android.widget.RadioGroup, value: String) {
            (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<ValueRadioButton>()
                .firstOrNull { it.value == value }?.let { group.check(it.id) }
        }
        check(binding.rgPlayMode, helper.playMode.toString())
        check(binding.rgPlaySpeed, helper.speed.toString())
        check(binding.rgSleep, (helper.sleepTimerRemainingTime / 60_000).toString())
        binding.rgPlayMode.setOnCheckedChangeListener { group, id -> helper.playMode = group.findViewById<ValueRadioButton>(id).value.toInt() }
        binding.rgPlaySpeed.setOnCheckedChangeListener { group, id -> helper.speed = group.findViewById<ValueRadioButton>(id).value.toFloat() }
        binding.rgSleep.setOnCheckedChangeListener { group, id -> setSleepTimer(group.findViewById<ValueRadioButton>(id).value.toLong() * 60_000) }
        AlertDialog.Builder(this, R.style.VideoTheme_Dialog).setView(binding.root).show()
    }

    /** Playback stops after [millis]; 0 turns the timer off. */
    fun setSleepTimer(millis: Long) {
        sleepTimer?.cancel()
        sleepTimer = null
        helper.sleepTimerRemainingTime = millis
        if (millis > 0) sleepTimer = SleepTimer(millis, this).apply { start() }
    }

    override fun onCycleChanged() {}

    override fun onPlayItem(position: Int) {
        helper.playAt(position)
        onVideoChanged()
    }

    override fun onRemoveItem(position: Int) {
        val video = helper.getPlayList().getOrNull(position) ?: return
        val wasCurrent = position == helper.currentPosition
        helper.removeVideos(listOf(video))
        if (helper.getPlayList().isEmpty()) {
            finish()
            return
        }
        if (wasCurrent) {
            helper.play()
            onVideoChanged()
        }
        lifecycleScope.launch { playerDataStore.edit { it.saveStringPreference(Gson().toJson(helper.getPlayList())) } }
        (supportFragmentManager.findFragmentByTag(PlayListDialog.getClassName()) as? PlayListDialog)?.dismiss()
        PlayListDialog.newInstance(isLandscape()).show(supportFragmentManager, PlayListDialog.getClassName())
    }

    /** Saves [bitmap] as a PNG in Pictures/Screenshots. */
    suspend fun saveScreenShot(bitmap: Bitmap) {
        val saved = withContext(Dispatchers.IO) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_${System.currentTimeMillis()}.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots")
            }
            runCatching {
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                    contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
            }.getOrNull() == true
        }
        Toast.makeText(this, if (saved) R.string.video_screen_shots_successful else R.string.video_screen_shots_fail, Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        handler.post(progressRunnable)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(progressRunnable)
        if (!isChangingConfigurations) helper.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        sleepTimer?.cancel()
        if (isFinishing) helper.release()
    }

    companion object {
        private const val EXTRA_LIST = "video_list"
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_SOURCE = "source"
        private const val SEEK_STEP = 10_000

        @JvmStatic
        fun start(context: Context, videoList: List<Parcelable>, position: Int, source: Int = 0) = context.startActivity(
            Intent(context, VideoPlayerActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_LIST, ArrayList(videoList))
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_SOURCE, source)
                .addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
        )

        fun getPlayerHelper(activity: Activity): PlayerHelper? = PlayerHelper.getInstance(activity.applicationContext)

        fun onSleepTimerFinish(activity: VideoPlayerActivity) {
            activity.sleepTimer = null
            getPlayerHelper(activity)?.sleepTimerRemainingTime = 0
        }

        fun handleScreenShot(activity: VideoPlayerActivity, bitmap: Bitmap?) {
            if (bitmap == null) {
                Toast.makeText(activity, R.string.video_screen_shots_fail, Toast.LENGTH_SHORT).show()
                return
            }
            activity.screenShotJob = activity.lifecycleScope.launch { activity.saveScreenShot(bitmap) }
        }

        fun getPlaylistKey() = "video_play_list"
    }
}
