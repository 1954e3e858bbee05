/*
 * Shows one gallery item, an image or a video, as a page with drag-to-dismiss. Glide first loads a
 * scaled thumbnail into the plain ImageView, which also serves as the cover. Images then move to a
 * zoomable subsampling view, and videos play in a video view. Drag events from the
 * DismissFrameLayout root go to the outer listener and also hide or restore those views and pause
 * or resume the video. Playback, size and load state are reported to the pager callback, and
 * EventBus activity pause and restart events stop and restart the video.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import util.EventBusUtils
import callback.GalleryDataSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import event.ActivityPauseEvent
import event.ActivityRestartEvent
import androidx.core.content.ContextCompat
import com.bumptech.glide.signature.ObjectKey
import image.ImageSources
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.load.resource.gif.GifDrawable
import video.ProgressCallback

/**
 * The fragment is its own click, prepare, info, completion and layout listener; setVideoListeners
 * attaches it to the video view.
 */
class DetailItemFragment : Fragment(), View.OnClickListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
    GalleryVideoView.LayoutChangedListener {

    /**
     * Read from the arguments in onCreate; its subclass decides which views bindViews looks up and
     * which branch every later method takes.
     */
    private var mediaItem: MediaItem? = null
    /**
     * Set only by newInstance and not kept in the arguments, so every use goes through a null-safe
     * call.
     */
    private var pagerCallback: GalleryDataSource? = null
    private var dismissListener: DismissFrameLayout.DismissListener? = null

    /**
     * Bound only for an ImageItem, so each access sits behind an ImageItem check or a
     * short-circuit on it.
     */
    private lateinit var mScaleImageView: SubsamplingScaleImageView
    private var videoView: GalleryVideoView? = null
    private lateinit var mImageView: ImageView
    private lateinit var mDismissFrameLayout: DismissFrameLayout

    /**
     * Set by the scale view's load error; from then on the plain ImageView stays the only view
     * showing the image.
     */
    private var imageLoadFailed = false
    /**
     * Marks that a drag stopped the video, or that a scheduled resume arrived mid-drag, so
     * onCancel knows to start playback again.
     */
    private var wasVideoPlaying = false
    /**
     * Set by onActivityPause and consumed by onActivityRestart; loadVideo clears it.
     */
    private var pausedByActivity = false
    /**
     * Set by loadVideo so that the next onPrepared schedules one delayed resume.
     */
    private var pendingPrepare = false
    private var videoCompleted = false
    /**
     * True from the first onDragProgress until onCancel; scheduleVideoResume checks it before
     * starting playback.
     */
    private var dragging = false
    /**
     * onInfo posts through this handler so the cover is hidden on the main thread, whatever thread
     * the player calls back on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Wraps the outer dismiss listener: each call is forwarded first, then the local views are
     * adjusted.
     */
    private val dismissCallback = object : DismissFrameLayout.DismissListener {
        override fun onDragTopFinished() {
            dismissListener?.onDragTopFinished()
            if (mediaItem is ImageItem) {
                mScaleImageView.setZoomEnabled(true)
                mScaleImageView.setQuickScaleEnabled(true)
            }
        }

        override fun isDragEnabled(): Boolean {
            return dismissListener?.isDragEnabled() ?: false
        }

        override fun isInterceptEnabled(): Boolean {
            // A drag is intercepted only if the outer listener allows it and the item is not a
            // zoomed-in image, so panning a zoomed image is not taken as a dismiss.
            return dismissListener?.isInterceptEnabled() == true && (mediaItem !is ImageItem || !mScaleImageView.isZoomedIn)
        }

        override fun shouldDismiss(): Boolean {
            return dismissListener?.shouldDismiss() ?: false
        }

        override fun getMinOffset(): Float {
            if (mediaItem is ImageItem) {
                // Zoom is turned off whenever the minimum offset is requested and is turned back
                // on only in onDragTopFinished.
                mScaleImageView.setZoomEnabled(false)
                mScaleImageView.setQuickScaleEnabled(false)
            }
            return dismissListener?.getMinOffset() ?: 0f
        }

        override fun onDragOffset(offset: Float) {
            dismissListener?.onDragOffset(offset)
        }

        override fun onDragProgress(progress: Float) {
            dismissListener?.onDragProgress(progress)
            dragging = true
            // During a drag the lightweight thumbnail is shown and the scale or video view is
            // hidden.
            mImageView.visibility = View.VISIBLE
            when (mediaItem) {
                is ImageItem -> {
                    mScaleImageView.visibility = View.GONE
                }

                is VideoItem -> {
                    videoView?.visibility = View.GONE
                    // Playback is stopped only if it was running, and the flag lets onCancel
                    // restore exactly that state.
                    if (videoView?.isPlaying() == true) {
                        videoView?.stopPlayback()
                        wasVideoPlaying = true
                        pagerCallback?.onVideoPaused()
                    }
                }
            }
        }

        override fun onCancel() {
            dismissListener?.onCancel()
            dragging = false
            when (val mediaItem = mediaItem) {
                is ImageItem -> {
                    // After a decode failure the scale view has nothing to show, so the thumbnail
                    // stays visible.
                    if (!imageLoadFailed) {
                        mScaleImageView.visibility = View.VISIBLE
                        mImageView.visibility = View.GONE
                    }
                }

                is VideoItem -> {
                    // A video is resumed only if this drag was the one that stopped it.
                    if (wasVideoPlaying) {
                        wasVideoPlaying = false
                        videoView?.startPlayback()
                        setVideoVisible(true)
                        mImageView.visibility = View.GONE
                        pagerCallback?.onVideoResumed()
                        mImageView.visibility = View.GONE
                    }
                }
            }
        }

        override fun onDismiss() {
            dismissListener?.onDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from newInstance under the "mediaItem" key.
        arguments?.also { it ->
            mediaItem = BundleCompat.getParcelable(it, "mediaItem", MediaItem::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_detail_item, container, false)
        bindViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call at the end of onViewCreated.
        EventBusUtils.unregister(this)
        if (mediaItem is ImageItem) {
            // Recycling releases the scale view's image data; the type check keeps the lateinit
            // field from being touched for videos.
            mScaleImageView.recycle()
        }
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return when (what) {
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                // Once the first video frame is rendered the cover is hidden; returning true marks
                // this info code as handled.
                mainHandler.post { mImageView.visibility = View.GONE }
                true
            }

            else -> false
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page stops the video and brings back the cover, so a paused page shows the
        // thumbnail.
        if (mediaItem is VideoItem) {
            videoView?.stopPlayback()
            mImageView.visibility = View.VISIBLE
            pagerCallback?.onVideoPaused()
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // The first prepare after loadVideo schedules a resume even when the page is not resumed;
        // scheduleVideoResume checks isResumed when it runs.
        if (pendingPrepare) {
            pendingPrepare = false
            scheduleVideoResume()
        }
        // Only the resumed, visible page reports prepare and the video size.
        if (!isResumed) return
        pagerCallback?.onVideoPrepared()
        mp?.let {
            try {
                pagerCallback?.setMediaSize(mp.videoWidth, mp.videoHeight)
            } catch (e: Exception) {
                "onPrepared: $e".run {
                    Unit
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mediaItem is VideoItem) {
            // Listeners are attached on every resume; onPause does not detach them.
            setVideoListeners()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as DismissFrameLayout).setDismissListener(dismissCallback)
        mediaItem?.also {
            // Without a uri there is no thumbnail and no showUri, but the EventBus registration
            // below still happens.
            val uri = it.uri ?: return@also
            val glide = createGlideListener(it)
            val placeholderDrawable = ContextCompat.getDrawable(view.context, R.drawable.ic_photo_default)
            // frame(0L) takes the first frame when the uri is a video, and the dateModified
            // signature makes an edited file miss the old cache entry.
            val requestBuilder = Glide.with(this)
                .load(uri)
                .frame(0L)
                .placeholder(placeholderDrawable)
                .signature(ObjectKey(it.dateModified))
                .listener(glide)

            // Size multiplier picked by the configured image quality
            val quality = pagerCallback?.getImageQuality()
            // For example, quality 0 gives 0.5, so Glide loads at half of the target's size; null
            // or unknown values fall back to 0.8.
            val f = when (quality) {
                0 -> 0.5f
                1 -> 0.8f
                2 -> 1.0f
                else -> 0.8f
            }

            requestBuilder
                .sizeMultiplier(f)
                .into(mImageView)

            showUri(uri)
        }
        EventBusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityPause(event: ActivityPauseEvent) {
        // Only a video that is actually playing is stopped; the flag lets the restart event resume
        // it.
        if (mediaItem is VideoItem && videoView?.isPlaying() == true) {
            pausedByActivity = true
            videoView?.stopPlayback()
            pagerCallback?.onVideoPaused()
            setVideoVisible(false)
            mImageView.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityRestart(event: ActivityRestartEvent) {
        if (mediaItem is VideoItem) {
            // A video the activity did not pause stays stopped, showing only its cover.
            if (pausedByActivity) {
                pausedByActivity = false
                restartVideoDelayed()
            } else {
                mImageView.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // A tap during an active drag cancels the drag instead of reaching the pager.
        if (!mDismissFrameLayout.dragHelper.isActive) {
            pagerCallback?.onTap()
        } else {
            mDismissFrameLayout.cancelDrag()
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        pagerCallback?.onVideoCompleted()
        videoCompleted = true
        // On completion the volume drops to 0; keep-screen-on is turned off only when the pager is
        // not looping.
        videoView?.setVolume(0f)
        if (pagerCallback?.isLooping() == false) {
            videoView?.setKeepScreenOn(false)
        }
    }

    private fun bindViews(view: View) {
        mDismissFrameLayout = view.findViewById(R.id.detail_item_layout)
        when (mediaItem) {
            is ImageItem -> {
                mScaleImageView = view.findViewById(R.id.iv_pager_image)
                mScaleImageView.apply {
                    setOrientation(-1)
                    setMinimumTileDpi(160)
                    setMinimumDpi(80)
                    setDoubleTapZoomScale(1.5f)
                    setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener() {
                        override fun onImageLoadError(e: Exception?) {
                            imageLoadFailed = true
                        }

                        override fun onImageLoaded() {
                            mImageView.visibility = View.GONE
                            // Only the resumed page reports a size, taken from the thumbnail
                            // drawable rather than the scale view.
                            if (isResumed) {
                                mImageView.drawable?.also { d ->
                                    pagerCallback?.setMediaSize(d.intrinsicWidth, d.intrinsicHeight)
                                }
                            }
                        }
                    })
                    setOnDoubleTapClickListener(object : SubsamplingScaleImageView.OnDoubleTapClickListener() {
                        override fun onDoubleTapClick() {
                            // While the pager's scale animation runs, a double tap does nothing;
                            // otherwise it counts as a tap.
                            pagerCallback?.takeIf { it.isScaleAnimating }?.run { }
                                ?: pagerCallback?.onTap()
                        }
                    })
                    setOnClickListener(this@DetailItemFragment)
                }
            }

            is VideoItem -> {
                // The video view is nullable, so every video call uses a safe call and does
                // nothing for images.
                videoView = view.findViewById(R.id.cgallery_detail_video)
            }

            else -> {}
        }
        mImageView = view.findViewById(R.id.iv_image)
        mImageView.setOnClickListener(this)
        // Taps on the thumbnail and on the full-screen view both go to onClick.
        view.findViewById<View>(R.id.full_screen_view).setOnClickListener(this)
        mediaItem?.also {
            // The id becomes the view tag and the transition name, tying this page to its
            // shared-element transition.
            view.tag = it.id
            mImageView.transitionName = it.id.toString()
        }
    }

    fun createGlideListener(mediaItem: MediaItem): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Failure and success both report the load as finished; returning false lets Glide
                // apply its default handling to the target.
                pagerCallback?.onImageLoadFinished(mediaItem)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                pagerCallback?.onImageLoadFinished(mediaItem)
                return false
            }
        }
    }

    fun isVideoPrepared(): Boolean {
        return videoView?.isPrepared() == true
    }

    fun isVideoPlaying(): Boolean {
        return videoView?.isPlaying() == true
    }

    /**
     * Starts the heavier load: playback for a video, or the delayed switch to the scale view plus
     * a size report for an image.
     */
    fun loadMedia() {
        when (mediaItem) {
            is VideoItem -> loadVideo()
            is ImageItem -> {
                scheduleImageAnimation()
                mImageView.drawable?.also { d ->
                    pagerCallback?.setMediaSize(d.intrinsicWidth, d.intrinsicHeight)
                }
            }

            else -> {}
        }
    }

    fun showUri(uri: Uri) {
        when (mediaItem) {
            is ImageItem -> {
                // The scale view decodes the full image from the uri, while the thumbnail keeps
                // showing until onImageLoaded hides it.
                mScaleImageView.setImage(ImageSources.fromUri(uri))
            }

            is VideoItem -> {
                // Both views are made visible; the cover is hidden later, when rendering starts or
                // playback resumes.
                videoView?.visibility = View.VISIBLE
                mImageView.visibility = View.VISIBLE
            }
        }
    }

    fun loadVideo() {
        // Clearing the flag keeps an earlier activity pause from starting a second, delayed
        // restart.
        pausedByActivity = false
        mediaItem?.uri?.also { uri ->
            pendingPrepare = true
            mImageView.visibility = View.VISIBLE
            // The pager's auto-play setting is passed with the uri.
            videoView?.setVideoUri(uri, pagerCallback?.shouldAutoPlay() == true)
        }
    }

    fun scheduleImageAnimationIfImage() {
        if (mediaItem is ImageItem) {
            scheduleImageAnimation()
        }
    }

    /**
     * The failure flag is read after 500 ms rather than now, so a decode error reported within
     * that window still hands the image to the plain view.
     */
    fun scheduleImageAnimation() {
        mImageView.postDelayed({
            // When the scale view could not decode the image, the plain image view takes over
            if (!imageLoadFailed) {
                mScaleImageView.visibility = View.VISIBLE
            } else {
                mScaleImageView.visibility = View.GONE
                mImageView.visibility = View.VISIBLE
                (mImageView.drawable as? GifDrawable)?.also {
                    it.start()
                    mImageView.requestLayout()
                    pagerCallback?.setMediaSize(it.intrinsicWidth, it.intrinsicHeight)
                }
            }
        }, 500)
    }

    fun scheduleVideoResume() {
        // After 1000 ms a still-resumed page either starts playback or, mid-drag, leaves it to
        // onCancel; onVideoResumed is sent in both cases.
        videoView?.postDelayed({
            if (isResumed) {
                if (dragging) {
                    wasVideoPlaying = true
                } else {
                    videoView?.startPlayback()
                    setVideoVisible(true)
                }
                pagerCallback?.onVideoResumed()
            }
        }, 1000)
    }

    fun restartVideoDelayed() {
        // Unlike scheduleVideoResume, this restart does not check isResumed or dragging.
        videoView?.postDelayed({
            videoView?.startPlayback()
            setVideoVisible(true)
            mImageView.visibility = View.GONE
            pagerCallback?.onVideoResumed()
        }, 1000)
    }

    fun stopVideoAndShowImage() {
        // Playback starts only when the video exists and is not playing; a null view makes the
        // comparison false, so nothing happens.
        if (videoView?.isPlaying() == false) {
            videoView?.startPlayback()
            setVideoVisible(true)
            mImageView.visibility = View.GONE
            pagerCallback?.onVideoResumed()
        }
    }

    /**
     * Sets the volume to ratio and hides the cover.
     */
    fun applyVideoRatio(ratio: Float) {
        mImageView.visibility = View.GONE
        videoView?.setVolume(ratio)
    }

    fun setVideoLoop(repeat: Boolean) {
        if (mediaItem is VideoItem) {
            videoView?.setLoop(repeat)
        }
    }

    /**
     * Alias used as the public pause entry point.
     */
    fun pauseVideo() = pauseVideoIfPlaying()

    /**
     * Alias that starts playback through stopVideoAndShowImage.
     */
    fun playVideo() = stopVideoAndShowImage()

    /** Moves the video to ratio (0 to 1) of its length. */
    fun seekTo(ratio: Float) {
        videoView?.seekTo(ratio)
    }

    fun setVideoVisible(show: Boolean) {
        videoView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Unlike onPause, this does not show the cover or notify the pager.
     */
    fun pauseVideoIfPlaying() {
        if (videoView?.isPlaying() == true) {
            videoView?.stopPlayback()
        }
    }

    /**
     * The video view reports its layout size, which is passed on as the media size.
     */
    override fun onLayoutChanged(videoWidth: Int, videoHeight: Int) {
        pagerCallback?.let { it.setMediaSize(videoWidth, videoHeight) }
    }

    fun setVideoListeners() {
        videoView?.setOnClickListener(this)
        videoView?.setOnPreparedListener(this)
        videoView?.setOnCompletionListener(this)
        videoView?.setOnInfoListener(this)
        // Playback position and duration go straight to the pager.
        videoView?.setOnProgressListener(object : ProgressCallback {
            override fun onProgress(position: Long, duration: Long) {
                pagerCallback?.onVideoProgress(position, duration)
            }
        })
        videoView?.mLayoutChangedListener = this
    }

    companion object {
        const val TAG = "DetailItemFragment"

        /**
         * Only the media item goes into the arguments; the pager callback and dismiss listener are
         * stored directly on the new instance.
         */
        @JvmStatic
        fun newInstance(
            mediaItem: MediaItem,
            pagerCallback: GalleryDataSource,
            onDismissListener: DismissFrameLayout.DismissListener
        ): DetailItemFragment {
            val fragment = DetailItemFragment()
            fragment.pagerCallback = pagerCallback
            fragment.arguments = Bundle().apply {
                putParcelable("mediaItem", mediaItem)
            }
            fragment.dismissListener = onDismissListener
            return fragment
        }
    }
}
