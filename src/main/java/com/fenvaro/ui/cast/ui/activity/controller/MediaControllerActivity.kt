/*
 * Drives the remote playback controller screen: it binds the controller views, forwards button
 * taps and seek-bar drags to MediaControllerViewModel, and redraws the UI from that view model's
 * LiveData streams. Views are looked up in applyTheme, and observeNetworkState then wires
 * listeners and observers to those lateinit fields, so the lookups must happen first. Playback is
 * set up again through loadMedia on every resume and after a new file or device is picked. The
 * screen closes when the media becomes null, the session state changes, an error arrives, Wi-Fi is
 * lost, or focus returns with no device or media. isTrackingTouch is shared by the seek bar, the
 * skip buttons and the progress observer so incoming positions do not overwrite a pending seek.
 */
package com.fenvaro.ui.cast.ui.activity.controller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fenvaro.cast_component.data.enums.CastType
import com.fenvaro.network.state.enums.NetworkState
import com.fenvaro.ui.cast.R
import com.fenvaro.ui.cast.base.BaseActivity
import com.fenvaro.ui.cast.data.bean.MediaBean
import com.fenvaro.ui.cast.ui.activity.search.SearchDeviceActivity
import com.fenvaro.ui.cast.widget.LongClickMaterialCardView
import com.fenvaro.ui.cast.widget.shape.layout.ShapeConstraintLayout
import com.google.android.material.card.MaterialCardView
import b9.CastManager
import c9.TimeFormatUtil
import qd.AdHelper
import qd.ImageLoader
import qd.ThemeHelper
import rd.MediaHolder
import sd.ActivityLauncher
import sd.FileUtil
import sd.TimeUtil
import kotlin.jvm.JvmStatic

class MediaControllerActivity : BaseActivity(), View.OnClickListener {

    /**
     * Scoped to this activity, so the view model and its LiveData outlive configuration changes.
     */
    private val viewModel: MediaControllerViewModel by viewModels()
    /**
     * Used both for the file picker and for the device search screen; each launch passes its own
     * result callback.
     */
    private val activityLauncher = ActivityLauncher.create(this)

    private lateinit var mediaSeekBar: AppCompatSeekBar
    private lateinit var mediaCurrentDurationTv: AppCompatTextView
    private lateinit var menuLayout: ShapeConstraintLayout
    private lateinit var switchLayout: MaterialCardView
    private lateinit var volumeLoudLayout: LongClickMaterialCardView
    private lateinit var volumeWhisperLayout: LongClickMaterialCardView
    private lateinit var stopLayout: FrameLayout
    private lateinit var beforeLayout: LongClickMaterialCardView
    private lateinit var afterLayout: LongClickMaterialCardView
    private lateinit var switchPlayIv: AppCompatImageView
    private lateinit var switchPauseIv: AppCompatImageView
    private lateinit var mediaLoadingLayout: LinearLayoutCompat
    private lateinit var mediaInfoLayout: ConstraintLayout
    private lateinit var mediaTotalDurationTv: AppCompatTextView
    private lateinit var switchBgLayout: FrameLayout
    private lateinit var beforeIv: AppCompatImageView
    private lateinit var afterIv: AppCompatImageView
    private lateinit var mediaTitleTv: AppCompatTextView
    private lateinit var mediaNameTv: AppCompatTextView
    private lateinit var mediaMusicAlbum2Iv: AppCompatImageView
    private lateinit var mediaAlbumIv: AppCompatImageView
    private lateinit var googleBottomAdFl: FrameLayout

    /**
     * True while the user drags the seek bar, or after a skip tap whose seek was not sent; while
     * true, position updates from the view model are ignored.
     */
    private var isTrackingTouch = false

    override fun getLayoutResId() = R.layout.activity_media_controller

    /**
     * Every lateinit view used here must already be bound by applyTheme, or Kotlin throws when the
     * field is read.
     */
    override fun observeNetworkState() {
        super.observeNetworkState()
        switchLayout.setOnClickListener(this)
        beforeLayout.setOnClickListener(this)
        afterLayout.setOnClickListener(this)
        volumeLoudLayout.setOnClickListener(this)
        volumeWhisperLayout.setOnClickListener(this)
        stopLayout.setOnClickListener(this)
        mediaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Updates the elapsed-time label on every change, including the programmatic ones
                // from updateProgress, so label and thumb stay in step.
                mediaCurrentDurationTv.text = TimeFormatUtil.format(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = true
            }

            // Clearing the flag first lets position updates resume once the seek has been sent.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTrackingTouch = false
                var progress = seekBar.progress
                // A drag to the very end is pulled back by 100 units, so a bar with max 120000
                // released at 120000 seeks to 119900 rather than the exact end.
                if (progress >= seekBar.max) {
                    progress = seekBar.max - 100
                }
                viewModel.seekTo(
                    progress
                )
            }
        })
        // The flag is inverted: controlEnabled false calls updateLoadingState(true), which enables
        // the controls and shows the media info.
        viewModel.controlEnabled.observe(this) { isConnected ->
            updateLoadingState(!isConnected)
        }
        // A null media finishes the activity inside bindMedia.
        viewModel.currentMedia.observe(this) { media ->
            bindMedia(media)
        }
        // updatePlayState shows the pause icon when the value is true and the play icon when it is
        // false.
        viewModel.muteState.observe(this) { isMute ->
            updatePlayState(isMute)
        }
        viewModel.playbackEnded.observe(this) { isEnded ->
            showStoppedState(isEnded)
        }
        viewModel.progress.observe(this) { durationArray ->
            if (!isTrackingTouch) {
                updateProgress(durationArray)
            }
        }
        viewModel.isPlaying.observe(this) { isPlaying ->
            updateLoadingVisibility(isPlaying)
        }
        viewModel.sessionState.observe(this) { sessionState ->
            if (sessionState == 1) {
                showMessage(getString(R.string.cast2_cast_play_complete))
            }
            if (!isFinishing) {
                finish()
            }
        }
        viewModel.errorMessage.observe(this) { error ->
            when (error) {
                "cast_connect_error" -> {
                    showMessage(getString(R.string.cast2_cast_connect_error))
                }

                "cast_play_error" -> {
                    showMessage(getString(R.string.cast2_cast_play_error))
                }
            }
            CastManager.certificateError(null)
            finish()
        }
    }

    /**
     * Binds all the views first, then sizes the circular control pad once its width is known.
     */
    override fun applyTheme() {
        super.applyTheme()
        mediaSeekBar = findViewById(R.id.media_seek_bar)
        mediaCurrentDurationTv = findViewById(R.id.media_current_duration_tv)
        menuLayout = findViewById(R.id.menu_layout)
        switchLayout = findViewById(R.id.switch_layout)
        volumeLoudLayout = findViewById(R.id.volume_loud_layout)
        volumeWhisperLayout = findViewById(R.id.volume_whisper_layout)
        stopLayout = findViewById(R.id.stop_layout)
        beforeLayout = findViewById(R.id.before_layout)
        afterLayout = findViewById(R.id.after_layout)
        switchPlayIv = findViewById(R.id.switch_play_iv)
        switchPauseIv = findViewById(R.id.switch_pause_iv)
        mediaLoadingLayout = findViewById(R.id.media_loading_layout)
        mediaInfoLayout = findViewById(R.id.media_info_layout)
        mediaTotalDurationTv = findViewById(R.id.media_total_duration_tv)
        switchBgLayout = findViewById(R.id.switch_bg_layout)
        beforeIv = findViewById(R.id.before_iv)
        afterIv = findViewById(R.id.after_iv)
        mediaTitleTv = findViewById(R.id.media_title_tv)
        mediaNameTv = findViewById(R.id.media_name_tv)
        mediaMusicAlbum2Iv = findViewById(R.id.media_music_album2_iv)
        mediaAlbumIv = findViewById(R.id.media_album_iv)
        googleBottomAdFl = findViewById(R.id.google_bottom_ad_fl)
        // Sizes depend on measured widths, which are zero until the first layout pass, so the work
        // waits for a global layout callback.
        menuLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Makes the menu square using its own width and rounds it into a circle;
                    // assigning layoutParams back requests a new layout.
                    menuLayout.run {
                        layoutParams!!.width = width
                        layoutParams!!.height = width
                        layoutParams = layoutParams
                        setRadius(width / 2F)
                    }
                    switchLayout.run {
                        // The centre play button gets a side of one third of the menu width, e.g.
                        // 300 for a 900-wide menu.
                        layoutParams!!.width = menuLayout.width / 3
                        layoutParams!!.height = menuLayout.width / 3
                        layoutParams = layoutParams
                        radius = width / 2F
                    }
                    resizeCard(volumeLoudLayout)
                    resizeCard(volumeWhisperLayout)
                    resizeCard(beforeLayout)
                    resizeCard(afterLayout)
                    // Removing the listener keeps the resizing to a single pass; the layout
                    // requests above would otherwise trigger it again.
                    menuLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
        AdHelper.loadBanner(application, googleBottomAdFl)
    }

    /**
     * Any state other than WIFI, including mobile data, closes the controller after a message.
     */
    override fun onNetworkStateChanged(networkState: NetworkState) {
        super.onNetworkStateChanged(networkState)
        if (networkState != NetworkState.WIFI) {
            showMessage("The network has been disconnected.")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requests with code 30001 are handled; RESULT_OK reinitialises playback, anything
        // else closes the screen.
        if (requestCode == 30001) {
            if (resultCode == Activity.RESULT_OK) {
                // Shows the loading layout and puts the controls in their disabled look before the
                // view model is started again.
                updateLoadingVisibility(true)
                updateLoadingState(false)
                loadMedia()
            } else {
                finish()
            }
        }
    }

    /**
     * Play, pause and stop taps go straight to the view model; the skip buttons first move the
     * seek bar locally.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.switch_layout -> {
                viewModel.resume()
            }
            R.id.before_layout -> {
                if (mediaSeekBar.progress >= 0) {
                    // Steps back 10000 units; SeekBar clamps the value to its range, so near the
                    // start it lands on 0.
                    val progress = mediaSeekBar.progress - 10000
                    mediaSeekBar.progress = progress
                } else {
                    mediaSeekBar.progress = 1
                }
                // If the button reports it cannot seek, nothing is sent and isTrackingTouch stays
                // true, so the moved thumb is not overwritten by incoming positions.
                isTrackingTouch = if (beforeLayout.canSeek()) {
                    viewModel.seekTo(mediaSeekBar.progress)
                    false
                } else {
                    true
                }
            }
            R.id.after_layout -> {
                if (mediaSeekBar.progress <= mediaSeekBar.max) {
                    // Steps forward 10000 units; SeekBar clamps the result to max.
                    val progress = mediaSeekBar.progress + 10000
                    mediaSeekBar.progress = progress
                } else {
                    mediaSeekBar.progress = mediaSeekBar.max
                }
                // Same rule as the back button: the seek is sent only when canSeek allows it.
                isTrackingTouch = if (afterLayout.canSeek()) {
                    viewModel.seekTo(mediaSeekBar.progress)
                    false
                } else {
                    true
                }
            }
            R.id.volume_loud_layout -> {
                viewModel.play()
            }
            R.id.volume_whisper_layout -> {
                viewModel.pause()
            }
            R.id.stop_layout -> {
                viewModel.stopCast()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.meun_controller, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        AdHelper.destroyBanner(application, googleBottomAdFl)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Picks the storage permission to check: Android 13 and later use the video or audio
            // media permission that matches the cast type, older versions use
            // READ_EXTERNAL_STORAGE.
            R.id.menu_select_file -> {
                val permissionName =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (CastManager.castType == CastType.VIDEO) {
                            Manifest.permission.READ_MEDIA_VIDEO
                        } else {
                            Manifest.permission.READ_MEDIA_AUDIO
                        }
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                // The permission is only checked, never requested; without it the user only sees a
                // message.
                if (ContextCompat.checkSelfPermission(
                        this@MediaControllerActivity,
                        permissionName
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // Asks for one local, openable file whose MIME type matches the cast type.
                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                        putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                        addCategory(Intent.CATEGORY_OPENABLE)
                        this.type = if (CastManager.castType == CastType.VIDEO) "video/*" else "audio/*"
                    }
                    activityLauncher.launch(intent) { result ->
                        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                            updateLoadingVisibility(true)
                            updateLoadingState(false)
                            val path = FileUtil.getPath(
                                this@MediaControllerActivity,
                                result.data?.data
                            )
                            // The picked file replaces the shared MediaHolder.media before
                            // loadMedia restarts the controller with it.
                            MediaHolder.media = MediaHolder.createMedia(
                                this@MediaControllerActivity,
                                path
                            )
                            loadMedia()
                        }
                    }
                } else {
                    showMessage("Please enable storage permissions!")
                }
            }
            R.id.menu_controller_device_manager -> {
                // The device search screen opens from the callback passed to
                // AdHelper.showDeviceManager; it is told to keep the current media and to use the
                // same theme.
                AdHelper.showDeviceManager(this@MediaControllerActivity) {
                    val intent = Intent(
                        this@MediaControllerActivity,
                        SearchDeviceActivity::class.java
                    )
                    intent.putExtra("clear_media_data", false)
                    intent.putExtra("theme_dark", isDarkThemeRequested())
                    activityLauncher.launch(
                        intent,
                        SearchDeviceResultCallback(this@MediaControllerActivity)
                    )
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Checked on each focus gain, so returning from another screen with no device or no media
        // backs out of the controller.
        if (hasFocus) {
            if (CastManager.castDevice == null || MediaHolder.media == null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the controller is set up again each time the screen comes to
        // the front.
        loadMedia()
    }

    /**
     * The checks before each assignment skip writes when the visibility is already correct.
     */
    private fun updatePlayState(isMute: Boolean) {
        if (isMute) {
            if (switchPlayIv.visibility == View.VISIBLE) {
                switchPlayIv.visibility = View.GONE
            }
            if (switchPauseIv.visibility != View.VISIBLE) {
                switchPauseIv.visibility = View.VISIBLE
            }
        } else {
            if (switchPlayIv.visibility != View.VISIBLE) {
                switchPlayIv.visibility = View.VISIBLE
            }
            if (switchPauseIv.visibility == View.VISIBLE) {
                switchPauseIv.visibility = View.GONE
            }
        }
    }

    /**
     * Index 0 holds the current position and index 1 the total; max is set first because SeekBar
     * clamps progress to its current max.
     */
    private fun updateProgress(durationArray: Array<Int>) {
        if (mediaSeekBar.max != durationArray[1]) {
            mediaSeekBar.max = durationArray[1]
        }
        mediaSeekBar.progress = durationArray[0]
        mediaCurrentDurationTv.text = TimeFormatUtil.format(durationArray[0])
        mediaTotalDurationTv.text = TimeFormatUtil.format(durationArray[1])
    }

    /**
     * Only a true value changes the icons; false leaves the current play or pause icon as it is.
     */
    private fun showStoppedState(isStopped: Boolean) {
        if (isStopped) {
            switchPlayIv.visibility = View.VISIBLE
            switchPauseIv.visibility = View.GONE
        }
    }
    private fun bindMedia(media: MediaBean?) {
        if (media == null) {
            finish()
        } else {
            bindMediaInfo(media)
        }
    }

    private fun loadMedia() {
        viewModel.initControl(lifecycle)
    }

    /**
     * Resets the seek bar, fills in title, artist and duration, and chooses which artwork view to
     * show.
     */
    private fun bindMediaInfo(mediaBean: MediaBean) {
        mediaSeekBar.progress = 1
        mediaSeekBar.thumb = ContextCompat.getDrawable(
            this@MediaControllerActivity,
            R.drawable.ic_cast_slider
        )
        mediaTotalDurationTv.text = TimeUtil.formatDuration(mediaBean.durationValue)
        mediaTotalDurationTv.viewTreeObserver.addOnGlobalLayoutListener(
            DurationLayoutListener(mediaTotalDurationTv, this@MediaControllerActivity)
        )
        mediaTitleTv.text = mediaBean.fileNameValue
        mediaNameTv.text = mediaBean.artistNameValue
        // With a cover URL, audio loads that cover while video still loads a frame from the file
        // path; without one, audio shows the second album view and video loads from the file path.
        if (mediaBean.fileCoverUrlValue != null) {
            mediaMusicAlbum2Iv.visibility = View.GONE
            mediaAlbumIv.visibility = View.VISIBLE
            if (CastManager.castType == CastType.AUDIO) {
                ImageLoader.loadAudio(
                    mediaAlbumIv,
                    mediaBean.uniqueKeyValue,
                    mediaBean.fileCoverUrlValue,
                    R.drawable.audio_ic
                )
            } else {
                ImageLoader.loadVideo(
                    mediaAlbumIv,
                    mediaBean.uniqueKeyValue,
                    mediaBean.filePathValue,
                    R.drawable.video_ic
                )
            }
        } else {
            mediaAlbumIv.visibility = View.GONE
            if (CastManager.castType == CastType.AUDIO) {
                mediaMusicAlbum2Iv.visibility = View.VISIBLE
            } else {
                ImageLoader.loadVideo(
                    mediaAlbumIv,
                    mediaBean.uniqueKeyValue,
                    mediaBean.filePathValue,
                    R.drawable.video_ic
                )
                mediaAlbumIv.visibility = View.VISIBLE
            }
        }
        // Ends in the ready state: controls enabled, progress reset to 0 and the back button
        // re-enabled.
        updateLoadingState(true)
        initBeforeButton()
    }

    /**
     * True means the media is ready: thumb shown, max set from the media duration, controls
     * enabled and blue; false hides the thumb, greys the labels and disables the buttons.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        val colorGrey = ContextCompat.getColor(this, R.color.color_666666)
        if (isLoading) {
            mediaSeekBar.thumb = ContextCompat.getDrawable(
                this@MediaControllerActivity,
                R.drawable.ic_cast_slider
            )
            var duration: Int
            try {
                // A missing media or duration gives a max of 0, leaving the bar with no range.
                duration = MediaHolder.media?.durationValue?.toInt() ?: 0
            } catch (e: NullPointerException) {
                duration = 0
            }
            mediaSeekBar.max = duration
        } else {
            mediaSeekBar.thumb = null
        }
        // Progress is reset to 0 and the play icon shown in both cases.
        mediaSeekBar.progress = 0
        switchPlayIv.visibility = View.VISIBLE
        switchPauseIv.visibility = View.GONE
        mediaLoadingLayout.visibility =
            if (isLoading) View.GONE else View.VISIBLE
        mediaInfoLayout.visibility =
            if (isLoading) View.VISIBLE else View.GONE
        mediaCurrentDurationTv.setTextColor(
            if (isLoading) Color.WHITE else colorGrey
        )
        mediaTotalDurationTv.setTextColor(
            if (isLoading) Color.WHITE else colorGrey
        )
        switchLayout.isEnabled = isLoading
        beforeLayout.isEnabled = isLoading
        afterLayout.isEnabled = isLoading
        switchBgLayout.background = ContextCompat.getDrawable(
            this,
            if (isLoading) R.drawable.ic_circle_blue else {
                R.drawable.ic_circle_blue_ban
            }
        )
        beforeIv.setImageDrawable(
            ThemeHelper.getAttrDrawable(
                this,
                if (isLoading) {
                    R.attr.icControllerBeforeIv
                } else {
                    R.attr.icControllerBeforeBanIv
                }
            )
        )
        afterIv.setImageDrawable(
            ThemeHelper.getAttrDrawable(
                this,
                if (isLoading) {
                    R.attr.icControllerAfterIv
                } else {
                    R.attr.icControllerAfterBanIv
                }
            )
        )
    }


    /**
     * A true value shows the loading layout and a false one hides it; the checks skip writes when
     * it is already in that state.
     */
    private fun updateLoadingVisibility(isPlaying: Boolean) {
        if (isPlaying) {
            if (mediaLoadingLayout.visibility == View.GONE) {
                mediaLoadingLayout.visibility = View.VISIBLE
            }
        } else {
            if (mediaLoadingLayout.visibility == View.VISIBLE) {
                mediaLoadingLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Each small card is one third of the play button, e.g. 100 by 100 with radius 50 for a
     * 300-wide button; assigning layoutParams back requests a new layout.
     */
    private fun resizeCard(cardView: MaterialCardView) {
        val width = switchLayout.width / 3
        val height = switchLayout.height / 3
        val radius = switchLayout.width.toFloat() / 6
        cardView.layoutParams.width = width
        cardView.layoutParams.height = height
        cardView.layoutParams = cardView.layoutParams
        cardView.radius = radius
    }

    /**
     * Forces the back button on and gives it its normal icon.
     */
    private fun initBeforeButton() {
        beforeLayout.isEnabled = true
        beforeIv.setImageDrawable(
            ThemeHelper.getAttrDrawable(
                this@MediaControllerActivity,
                R.attr.icControllerBeforeIv
            )
        )
    }

    companion object {
        /**
         * 启动当前活动
         * @param themeDark Activity使用的主题是否为暗色系主题
         */
        @JvmStatic
        fun start(activity: Activity, themeDark: Boolean? = null) {
            // The theme_dark extra is added only when a value is given, so a null leaves the theme
            // choice to the started activity.
            val intent = Intent(activity, MediaControllerActivity::class.java)
            if (themeDark != null) {
                intent.putExtra("theme_dark", themeDark)
            }
            activity.startActivity(intent)
        }
    }
}
