/*
 * Renders video on a TextureView through a player from VideoPlayer.getInstance, sized to keep the
 * video's aspect ratio. Playback opens only once both a URI (setVideoUri) and a Surface
 * (onSurfaceTextureAvailable) exist, so whichever comes second runs openVideo, which wires
 * listeners, looping, data source and surface, then calls prepare. Size-change callbacks store the
 * video dimensions and post requestLayout, so onMeasure computes a fit-center size and reports it
 * to LayoutChangedListener. On surface destruction the SurfaceTexture reference is kept so
 * openVideo can reattach it later. Player errors are posted to the main thread and shown in one
 * reused dialog while the view is attached.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

import com.fenvaro.photos.gallery.base.ui.R

import theme.ThemeManager

import video.ProgressCallback

class GalleryVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    companion object {
        const val TAG = "GalleryVideoView"
    }

    /**
     * Player callbacks reach the views only through posts to this main-thread handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Zero in either dimension means the size is still unknown, and measureVideo then falls back
     * to the spec sizes.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var uri: Uri? = null
    private var loop = false
    private val player: VideoPlayer = VideoPlayer.getInstance(context.applicationContext)
    private var errorDialog: Dialog? = null
    /**
     * Wraps surfaceTexture; it is nulled on destruction while surfaceTexture is kept for
     * reattaching.
     */
    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Called at the end of every measure pass with the final measured size, including passes
     * before the video size is known.
     */
    var mLayoutChangedListener: LayoutChangedListener? = null

    /**
     * Set when the texture is destroyed; openVideo reads it to decide whether to reattach, then
     * clears it.
     */
    private var surfaceDestroyed: Boolean = false

    init {
        setSurfaceTextureListener(this)
        setFocusable(true)
        setFocusableInTouchMode(true)
        requestFocus()
    }

    interface LayoutChangedListener {
        fun onLayoutChanged(videoWidth: Int, videoHeight: Int)
    }

    /**
     * @return isPlaying
     */
    fun isPlaying(): Boolean = player.isPlaying()

    /**
     * @return isPrepared
     */
    fun isPrepared(): Boolean = player.isPrepared()


    /**
     * Returns false, so the error is reported as not handled; the dialog is built and shown later
     * on the main thread.
     */
    private val errorListener = MediaPlayer.OnErrorListener { _, what, _ ->
        mainHandler.post {
            // A null window token means the view is detached, where showing a dialog cannot work.
            if (windowToken != null) {
                // Only MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK gets its own text; every
                // other code gets the generic message.
                val message: Int = when (what) {
                    MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> R.string.cgallery_VideoView_error_text_invalid_progressive_playback
                    else -> R.string.cgallery_VideoView_error_text_unknown
                }
                // The dialog is built once, so its message comes from the first error; later
                // errors reuse it.
                if (errorDialog == null) {
                    errorDialog = AlertDialog.Builder(getContext())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, ::onDismissClick)
                        .setCancelable(false)
                        .create()
                }
                // Comparing with false is true only when the dialog exists and is not showing,
                // which keeps a second error from showing it twice.
                if (false == errorDialog?.isShowing) {
                    try {
                        errorDialog!!.show()
                        // The background follows the ThemeManager dark-mode flag; any exception
                        // from show or here is discarded.
                        errorDialog!!.window?.setBackgroundDrawableResource(
                            if (ThemeManager.getInstance(context).isDarkMode) com.fenvaro.photos.gallery.simple.R.color.dark_dialog_bg
                            else com.fenvaro.photos.gallery.simple.R.color.dialog_bg
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }
        false
    }

    /**
     * Only dismisses, leaving errorDialog set so the next error shows the same instance.
     */
    private fun onDismissClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }

    /**
     * Stores the new size, then posts requestLayout so measureVideo reruns with the new
     * dimensions.
     */
    private val videoSizeChangedListener = MediaPlayer.OnVideoSizeChangedListener { _, width, height ->
        // 设置视频宽度
        videoWidth = width
        // 设置视频高度
        videoHeight = height
        // 重新布局。
        mainHandler.post { requestLayout() }

    }

    /**
     * Fits the video inside the spec like FitCenter. With both specs EXACTLY 1080x1080 and a
     * 1920x1080 video, 1920*1080 > 1080*1080, so height becomes 1080*1080/1920 = 607 and width
     * stays 1080.
     */
    fun measureVideo(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize gives the video size only for an UNSPECIFIED spec, otherwise the spec
        // size.
        val originalWidth = getDefaultSize(videoWidth, widthMeasureSpec)
        val originalHeight = getDefaultSize(videoHeight, heightMeasureSpec)

        // 参照物，FitCenter。
        if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            var width = originalWidth
            var height = originalHeight
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Width and Height are specified exactly;
                width = widthSpecSize
                height = heightSpecSize
                // Cross-multiplying compares aspect ratios without division; the division that
                // follows truncates to whole pixels.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Only the width is specified
                width = widthSpecSize
                // 计算下高，
                height = width * videoHeight / videoWidth
                // Example: width exactly 1080 and a 1080x1920 video give height 1920; with AT_MOST
                // 1500 the height becomes 1500 and width 1500*1080/1920 = 843.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is specified
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            } else {
                // neither the width nor the height are specified
                width = videoWidth
                height = videoHeight
                // Starting from the native size, the height cap applies first and the width cap
                // second, so the width cap can shrink a height already capped.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            }
            // Replaces whatever size super.onMeasure set.
            setMeasuredDimension(width, height)
        } else {
            // no size yet, just adopt the given spec sizes
            setMeasuredDimension(originalWidth, originalHeight)
        }

        mLayoutChangedListener?.onLayoutChanged(measuredWidth, measuredHeight)
    }

    /**
     * Pauses rather than releasing the player, so startPlayback can resume it.
     */
    fun stopPlayback() {
        player.pause()
        setKeepScreenOn(false)
    }

    fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureVideo(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
        // Kept beyond destruction so openVideo can hand it back to the TextureView.
        surfaceTexture = surface
        this.surface = Surface(surface)
        openVideo()
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture, which openVideo needs
     * for reattaching; nulling surface makes openVideo stop until that happens.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        this.surface = null
        surfaceDestroyed = true
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    fun openVideo() {
        // Reattaches only after a destruction when the TextureView no longer holds a texture, and
        // builds a fresh Surface over the kept texture.
        if (surfaceDestroyed && getSurfaceTexture() == null) {
            val b1: SurfaceTexture? = surfaceTexture
            if (b1 != null) {
                // 设置到 TextureView
                this.setSurfaceTexture(b1)
                // 创建 Surface
                surface = Surface(b1)
            }
        }
        surfaceDestroyed = false
        // Missing URI or Surface returns here; the other event calls openVideo again later.
        if (uri == null || surface == null) return

        player.setOnVideoSizeChangedListener(videoSizeChangedListener)
        player.setOnErrorListener(errorListener)
        // setLoop changes the player without updating loop, so each openVideo applies the stored
        // value again.
        player.looping = loop
        player.setDataSource(uri!!)
        player.setSurface(surface!!)
        player.prepare()
    }

    /**
     * If the surface is not yet available, openVideo returns early and onSurfaceTextureAvailable
     * opens the video later.
     */
    fun setVideoUri(uri: Uri, loop: Boolean) {
        this.uri = uri
        this.loop = loop
        openVideo()
    }

    /**
     * Keeps the screen on during playback; stopPlayback turns this off.
     */
    fun startPlayback() {
        player.start()
        setKeepScreenOn(true)
    }

    fun seekTo(ratio: Float) = player.seekTo(ratio)

    fun setLoop(isLoop: Boolean) {
        player.setLoop(isLoop)
    }


    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        player.setOnCompletionListener(listener)
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener) {
        player.setOnInfoListener(listener)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        player.setOnPrepareListener(listener)
    }

    fun setOnProgressListener(listener: ProgressCallback) {
        player.setOnPlayProgressListener(listener)
    }

}
