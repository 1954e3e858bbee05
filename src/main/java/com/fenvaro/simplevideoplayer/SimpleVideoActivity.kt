/*
 * Plays the video in the launching intent's data URI full screen in a styled player view, with its
 * own controls for speed, mute, screen lock, orientation, resize mode and screenshots. onCreate
 * sets up the window, finds the controls inside the player view, sends their clicks to onClick,
 * creates the PlayerHolder and registers an observer that keeps the mute icon in step with the
 * music stream volume. onStart checks storage permissions; once they are granted it starts
 * playback, attaches the player to a media session and sets the title. onStop pauses and detaches
 * the player, and onDestroy releases everything. Screenshots are copied from the video surface and
 * written by saveScreenshot, either to a public file or through MediaStore depending on the
 * storage mode.
 */
package com.fenvaro.simplevideoplayer

import android.Manifest
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenvaro.simplevideoplayer.R
import com.fenvaro.videolibrary.widget.view.ValueRadioButton
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import player.orientation.OrientationLocker
import player.volume.PlayerHolder
import player.volume.PlayerState
import java.io.File
import java.io.FileOutputStream

/**
 * A single click handler serves every custom control and picks its action from the view id.
 */
class SimpleVideoActivity : AppCompatActivity(), View.OnClickListener {

    companion object {
        /**
         * Intent extra that updateTitle prefers; when it is absent or empty, the title comes from
         * the data URI instead.
         */
        const val EXTRA_TITLE = "extra_title"
    }

    /**
     * Created in onCreate by createPlayerHolder, so it already exists when onStart, onStop and
     * onDestroy use it.
     */
    private lateinit var playerHolder: PlayerHolder

    /**
     * Enabled in onResume, disabled in onPause and onStop, and disabled while the screen lock is
     * on.
     */
    private lateinit var orientationHelper: OrientationLocker


    private lateinit var playerView: StyledPlayerView
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private lateinit var contentObserver: ContentObserver
    /**
     * Holds only the most recently launched screenshot coroutine, which onDestroy cancels if it is
     * still active.
     */
    private var job: Job? = null

    /**
     * Group of controls that is hidden while the screen lock is on.
     */
    private lateinit var lockGroup: Group
    private lateinit var titleTextView: AppCompatTextView
    private lateinit var speedTextView: AppCompatTextView
    private lateinit var lockImageView: AppCompatImageView
    private lateinit var muteImageView: AppCompatImageView
    private lateinit var screenshotImageView: AppCompatImageView
    private lateinit var fullscreenImageButton: AppCompatImageButton
    private lateinit var resizeImageButton: AppCompatImageButton

    /**
     * Last known music stream volume. It is saved before muting so that unmuting can restore it.
     */
    private var volume = 0
    /**
     * Set just before muting so the settings observer ignores the change the mute itself causes;
     * the observer clears it after any notification.
     */
    private var pauseListenVolumeChange = false

    private var screenshotTimeMs = 0L
    /**
     * Ties the request made in onStart to the result handled in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 100


    private fun buildMediaSession(): MediaSessionCompat {
        val componentName = ComponentName(packageName, "javaClass")
        return MediaSessionCompat(applicationContext, packageName, componentName, null)

    }

    private fun buildMediaSessionConnector(): MediaSessionConnector {
        return MediaSessionConnector(mediaSession)
    }


    /**
     * Touching the connector lazily builds both it and the session on first use. The holder's
     * player is then bound so session controls act on it.
     */
    private fun activateMediaSession() {
        mediaSessionConnector.setPlayer(playerHolder.player)
        mediaSession.isActive = true
    }

    /**
     * Unbinds the player while the activity is stopped; the session itself stays alive for the
     * next onStart.
     */
    private fun deactivateMediaSession() {
        mediaSessionConnector.setPlayer(null)
        mediaSession.isActive = false
    }

    /**
     * Called from onDestroy; the lazy property builds the session first if it was never accessed.
     */
    private fun releaseMediaSession() {
        mediaSession.release()
    }

    private fun createPlayerHolder() {
        playerHolder = PlayerHolder(
            this,
            playerState,
            playerView
        )
    }


    /**
     * Built on first access; activate, deactivate and release all use this same instance.
     */
    private val mediaSession: MediaSessionCompat by lazy {
        buildMediaSession()
    }

    private val mediaSessionConnector: MediaSessionConnector by lazy {
        buildMediaSessionConnector()
    }

    private val playerState by lazy {
        PlayerState()
    }


    /**
     * A null bitmap only shows the failure toast. Otherwise the screenshot button stays disabled
     * while the file is written and is enabled again on every path out: legacy write, MediaStore
     * write and exception.
     */
    private fun saveScreenshot(bitmap: Bitmap?) {

        if (bitmap == null) {
            Toast.makeText(
                this,
                getString(R.string.simple_screen_shots_fail),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        screenshotImageView.isEnabled = false

        try {
            // Before Android 10, or while the app still has legacy external storage, the file is
            // written directly under the public Pictures directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()) {

                val dir =
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    )

                val dirFile = File(
                    dir.path + File.separator + "Screenshots"
                )

                if (!dirFile.exists()) {
                    dirFile.mkdirs()
                }

                // Names the file IMG_ followed by the current epoch milliseconds and the .jpeg
                // extension, inside Pictures/Screenshots.
                val path = dirFile.path + File.separator + "IMG_" + System.currentTimeMillis() + ".jpeg"

                val fos = FileOutputStream(File(path))

                // Writes at JPEG quality 100. The stream is flushed and closed only if compress
                // returns normally; an exception goes to the catch below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()


                // Asks the media scanner to index the new file so it appears in the gallery; the
                // null MIME type lets the scanner infer it.
                MediaScannerConnection.scanFile(
                    applicationContext,
                    arrayOf(path), null, null
                )
                Toast.makeText(
                    this,
                    String.format(
                        getString(R.string.simple_screen_shots_successful),
                        path
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                screenshotImageView.isEnabled = true
            } else {
                // Scoped storage: write the screenshot through MediaStore

                val time = System.currentTimeMillis()

                val fileName = "IMG_$time"

                val relativePath = Environment.DIRECTORY_PICTURES + "/Screenshots"

                // Used only in the success toast, to show where the image lands relative to shared
                // storage.
                val displayName = "$relativePath/$fileName.jpeg"


                // RELATIVE_PATH places the row in Pictures/Screenshots; width and height come from
                // the bitmap that is saved.
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.jpeg")
                    put(MediaStore.MediaColumns.TITLE, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.DATE_TAKEN, time)
                    put(MediaStore.MediaColumns.DATE_ADDED, time)
                    put(MediaStore.MediaColumns.DATE_MODIFIED, time)
                    put(MediaStore.MediaColumns.WIDTH, bitmap.width)
                    put(MediaStore.MediaColumns.HEIGHT, bitmap.height)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                }
                // If the insert returns null, or the output stream cannot be opened, nothing is
                // written and no success toast appears, but the button is still enabled again.
                applicationContext.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )?.also { uri ->
                    val out = applicationContext.contentResolver.openOutputStream(uri)
                    out?.let {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.flush()
                        out.close()
                        Toast.makeText(
                            this,
                            String.format(
                                getString(R.string.simple_screen_shots_successful),
                                displayName
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
                screenshotImageView.isEnabled = true
            }
        } catch (e: Exception) {
            Toast.makeText(
                this,
                getString(R.string.simple_screen_shots_fail),
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
            screenshotImageView.isEnabled = true
        }

    }


    /**
     * Both states keep the layout flags so the video lays out behind the system bars at a stable
     * size. Hiding adds the hide flags with immersive sticky, so a swipe shows the bars only for a
     * short time. Used by the controller visibility listener and the lock toggle.
     */
    private fun setSystemUiVisible(visible: Boolean) {

        if (visible) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

    }

    /**
     * Title preference: the EXTRA_TITLE extra, then the last path segment of a file URI, then the
     * DISPLAY_NAME column of a content URI. Other schemes, or a null URI, leave the text view as
     * it is.
     */
    private fun updateTitle() {
        var title = intent.getStringExtra(EXTRA_TITLE)
        if (!TextUtils.isEmpty(title)) {
            titleTextView.text = title
        } else {
            val uri = intent.data
            if (uri != null) {
                if (uri.scheme == ContentResolver.SCHEME_FILE) {
                    title = uri.lastPathSegment
                    titleTextView.text = title
                } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                    var cursor: Cursor? = null
                    try {
                        cursor = contentResolver.query(
                            uri, arrayOf(OpenableColumns.DISPLAY_NAME), null,
                            null, null
                        )
                        // Reads only the first row; an empty result or a null cursor leaves the
                        // title unchanged.
                        if (cursor != null && !cursor.isClosed && cursor.moveToFirst()) {
                            val nameIndex =
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            // getColumnIndex returns -1 when the provider does not expose
                            // DISPLAY_NAME.
                            if (nameIndex > -1) {
                                title = cursor.getString(nameIndex)
                                titleTextView.text = title
                            }
                        }

                    } catch (e: SecurityException) {
                        // A provider may refuse the query without a grant for this URI; the title
                        // is then simply not set.
                        e.printStackTrace()
                    } finally {
                        // Closes the cursor on both the success path and the exception path.
                        cursor?.close()
                    }
                }
            }
        }

    }

    /**
     * Pre-checks the radio button whose value, converted to Float, equals the current speed; if
     * none matches, none is checked.
     */
    private fun showSpeedDialog(speed: Float) {

        val view = LayoutInflater.from(this).inflate(
            R.layout.simple_layout_dialog_speed, null, false
        )

        val speedRadioGroup = view.findViewById<RadioGroup>(R.id.rg_speed)

        val count = speedRadioGroup.childCount

        for (i in 0 until count) {
            val radioButton = speedRadioGroup.getChildAt(i)

            if (radioButton is ValueRadioButton) {

                val value = radioButton.value
                radioButton.isChecked = speed == value.toFloat()
            }
        }


        // Attached only after the pre-checking loop, so setting the initial checked state does not
        // change the playback speed.
        speedRadioGroup.setOnCheckedChangeListener { group, checkedId ->


            val valueRadioButton = group.findViewById<ValueRadioButton>(checkedId)
            // Applies the chosen speed at once and relabels the speed button with the value
            // followed by X. The dialog stays open until the user cancels it.
            playerHolder.player.playbackParameters =
                PlaybackParameters(valueRadioButton.value.toFloat())

            speedTextView.text = "${valueRadioButton.value}X"

        }

        AlertDialog.Builder(this)
            .setView(view)
            .setTitle(R.string.exo_controls_playback_speed)
            .setCancelable(true)
            .create()
            .apply {
                window?.setBackgroundDrawableResource(R.drawable.simple_drawable_bg_dialog_speed)
            }.show()

    }

    /**
     * From Android 11 only read access is requested; earlier versions request write and read.
     * onRequestPermissionsResult indexes this array to match these sizes.
     */
    private val permissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }


    /**
     * Steps through ExoPlayer's resize constants in numeric order, FIT, FIXED_WIDTH, FIXED_HEIGHT,
     * FILL, ZOOM, by adding 1 and wrapping ZOOM back to FIT. For example, FILL (3) becomes ZOOM
     * (4), and ZOOM becomes FIT (0).
     */
    private fun cycleResizeMode() {

        var resizeMode = playerView.resizeMode
        resizeMode = if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else {
            resizeMode + 1
        }

        playerView.resizeMode = resizeMode


        // Updates the button icon to show the mode that has just been applied.
        when (resizeMode) {

            AspectRatioFrameLayout.RESIZE_MODE_FIT -> {
                resizeImageButton.setImageResource(R.drawable.simple_playpage_ic16_fit)
            }
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH ->
                resizeImageButton.setImageResource(R.drawable.simple_playpage_ic13_fit_width)
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT ->
                resizeImageButton.setImageResource(R.drawable.simple_playpage_ic19_fit_height)
            AspectRatioFrameLayout.RESIZE_MODE_FILL ->
                resizeImageButton.setImageResource(R.drawable.simple_playpage_ic15_stretch)
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM ->
                resizeImageButton.setImageResource(R.drawable.simple_playpage_ic14_full)
        }


    }

    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    private fun hasPermissions(permissions: Array<String>): Boolean {

        var hasPermission = true
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                hasPermission = false
                break
            }
        }

        return hasPermission

    }


    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.ib_back -> {
                finish()
            }
            R.id.tv_speed -> {
                // Hides the controller first so it does not sit over the speed dialog.
                playerView.hideController()
                showSpeedDialog(playerHolder.player.playbackParameters.speed)
            }
            R.id.iv_mute -> {
                // Muting saves the current volume and raises the flag so the observer skips the
                // change it triggers. It then sets the stream to 0 with no flags, so no system
                // volume UI is shown.
                if (!muteImageView.isSelected) {
                    pauseListenVolumeChange = true
                    volume = playerHolder.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    playerHolder.audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, 0, 0
                    )
                    muteImageView.isSelected = true
                } else {
                    // Restores the saved volume. If it was 0, for example because the activity
                    // started muted, 1 is used so unmuting is audible.
                    volume = if (volume > 0) volume else 1
                    playerHolder.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    muteImageView.isSelected = false
                }
            }
            R.id.iv_lock -> {
                // Locking hides the control group and system bars and stops automatic rotation;
                // unlocking reverses all three. While locked, the controller visibility listener
                // leaves the bars hidden.
                if (!lockImageView.isSelected) {
                    lockGroup.visibility = View.GONE
                    setSystemUiVisible(false)
                    lockImageView.isSelected = true
                    orientationHelper.disable()
                } else {
                    lockGroup.visibility = View.VISIBLE
                    setSystemUiVisible(true)
                    lockImageView.isSelected = false
                    orientationHelper.enable()
                }

            }
            R.id.ib_fullscreen -> {
                // The fullscreen button's selected state is updated later in
                // onConfigurationChanged, not here.
                orientationHelper.toggleOrientation()
            }
            R.id.iv_screenshot -> {

                // A click within 500 ms of the stored timestamp is ignored and refreshes the
                // timestamp.
                if (System.currentTimeMillis() - screenshotTimeMs < 500) {
                    screenshotTimeMs = System.currentTimeMillis()
                    return
                }

                Toast.makeText(
                    this,
                    R.string.simple_screen_shots_now,
                    Toast.LENGTH_SHORT
                ).show()

                // From Android N, a SurfaceView's frame is read with PixelCopy into a bitmap of
                // the view's size. The surface must be valid, otherwise the failure toast is
                // shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    if (playerView.videoSurfaceView is SurfaceView) {

                        val surface = playerView.videoSurfaceView as SurfaceView
                        val holder = surface.holder
                        if (!holder.surface.isValid) {

                            Toast.makeText(
                                this,
                                getString(R.string.simple_screen_shots_fail),
                                Toast.LENGTH_SHORT
                            ).show()

                            return
                        }


                        val bitmap =
                            Bitmap.createBitmap(surface.width, surface.height, Bitmap.Config.ARGB_8888)
                        // The callback runs on the surface's handler; on success the save is
                        // launched on the main dispatcher.
                        PixelCopy.request(surface, bitmap, PixelCopy.OnPixelCopyFinishedListener {

                            if (it == PixelCopy.SUCCESS) {
                                job =
                                    GlobalScope.launch(Dispatchers.Main) {
                                        saveScreenshot(bitmap)
                                    }
                            } else {
                                Toast.makeText(
                                    this,
                                    getString(R.string.simple_screen_shots_fail),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }, surface.handler)

                        // Returns so the TextureView fallback below does not also run for a
                        // SurfaceView.
                        return

                    }


                }


                // Fallback for a TextureView or for older releases. If the video view is not a
                // TextureView the bitmap is null, and saveScreenshot shows the failure toast.
                job =
                    GlobalScope.launch(Dispatchers.Main) {
                        val textureView =
                            playerView.videoSurfaceView as? TextureView

                        val bitmap = textureView?.bitmap
                        saveScreenshot(bitmap)
                    }


            }
            R.id.ib_resize -> {
                cycleResizeMode()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The fullscreen button is selected whenever the orientation helper reports landscape.
        fullscreenImageButton.isSelected = !orientationHelper.isPortrait()
    }

    /**
     * Window flags are set before setContentView. The controls are looked up inside playerView
     * because they belong to its controller layout. The holder is created before its player and
     * audio manager are used further down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sdkInt = Build.VERSION.SDK_INT

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Semi-transparent black system bars
            window.statusBarColor = 0x64000000
            window.navigationBarColor = 0x64000000
        }

        // From Android P the video may extend into the display cutout on the short edges.
        if (sdkInt >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        setContentView(R.layout.simple_activity_simple_video)



        playerView = findViewById(R.id.player_view)
        lockGroup = playerView.findViewById(R.id.group_lock)
        titleTextView = playerView.findViewById(R.id.tv_title)

        speedTextView = playerView.findViewById(R.id.tv_speed)
        lockImageView = playerView.findViewById(R.id.iv_lock)
        muteImageView = playerView.findViewById(R.id.iv_mute)
        screenshotImageView = playerView.findViewById(R.id.iv_screenshot)
        fullscreenImageButton = playerView.findViewById(R.id.ib_fullscreen)
        resizeImageButton = playerView.findViewById(R.id.ib_resize)

        speedTextView.setOnClickListener(this)
        muteImageView.setOnClickListener(this)
        lockImageView.setOnClickListener(this)
        fullscreenImageButton.setOnClickListener(this)
        resizeImageButton.setOnClickListener(this)
        screenshotImageView.setOnClickListener(this)
        playerView.findViewById<AppCompatImageButton>(R.id.ib_back)
            .setOnClickListener(this)


        // Shows or hides the system bars together with the player controls, unless the screen lock
        // is on.
        playerView.setControllerVisibilityListener(object :
            StyledPlayerControlView.VisibilityListener {

            override fun onVisibilityChange(visibility: Int) {
                if (lockImageView.isSelected) {
                    return
                }
                setSystemUiVisible(visibility == View.VISIBLE)

            }

        })

        orientationHelper = OrientationLocker(this)
        // Makes the hardware volume keys adjust the music stream, the same stream the mute button
        // changes.
        volumeControlStream = AudioManager.STREAM_MUSIC

        buildMediaSession()

        createPlayerHolder()

        // The activity closes as soon as playback reaches its end.
        playerHolder.player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (Player.STATE_ENDED == playbackState) {
                    finish()
                }
            }
        })


        // The initial mute icon reflects the volume at launch: selected when the volume is 0.
        volume = playerHolder.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        muteImageView.isSelected = volume <= 0
        // Re-reads the music volume after any change under Settings.System, including descendant
        // URIs, on the main looper and updates the mute icon.
        contentObserver = object : ContentObserver(Handler(mainLooper)) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)

                if (!pauseListenVolumeChange) {

                    volume = playerHolder.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    muteImageView.isSelected = volume <= 0
                }
                // Cleared after every notification, so only the first notification after muting is
                // skipped.
                pauseListenVolumeChange = false
            }
        }

        contentResolver?.registerContentObserver(
            Settings.System.CONTENT_URI, true, contentObserver
        )

    }

    /**
     * Cancels any pending screenshot save, then releases the player and media session and stops
     * observing settings.
     */
    override fun onDestroy() {
        super.onDestroy()
        job?.also {
            if (!it.isCancelled) it.cancel()
        }

        playerHolder.release()
        releaseMediaSession()

        contentResolver?.unregisterContentObserver(contentObserver)
    }


    override fun onPause() {
        super.onPause()
        orientationHelper.disable()
    }

    /**
     * When permission is granted, calls onStart again so playback starts by the same path as a
     * normal start. Otherwise a toast says that storage permission is needed, and playback does
     * not start.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (hasPermissions(this.permissions)) {
                onStart()
            } else {

                val showRationale =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            this.permissions[0]
                        )

                    } else {
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            this.permissions[0]
                        ) && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            this.permissions[1]
                        )
                    }

                if (!showRationale) {
                    Toast.makeText(
                        this,
                        "We need storage permission to play video",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        "We need storage permission to play video",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }

    }

    override fun onResume() {
        super.onResume()
        orientationHelper.enable()
    }

    /**
     * Runs on every start: without permissions it only requests them, and the result handler calls
     * back into here. With permissions it starts the intent's URI, binds the media session and
     * sets the title.
     */
    override fun onStart() {
        super.onStart()

        if (!hasPermissions(permissions)) {

            ActivityCompat.requestPermissions(
                this,
                permissions, permissionRequestCode
            )
        } else {
            playerHolder.play(intent.data)
            activateMediaSession()
            updateTitle()
        }
    }

    /**
     * Pauses rather than releases, so the holder can be used again on the next onStart; the player
     * is also unbound from the media session.
     */
    override fun onStop() {
        super.onStop()
        orientationHelper.disable()
        playerHolder.pause()
        deactivateMediaSession()
    }

}
