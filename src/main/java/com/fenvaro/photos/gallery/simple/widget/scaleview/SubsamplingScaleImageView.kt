/*
 * setImage hands decoding to one background thread shared by all instances and posts the result
 * back to the main thread. There it is shown only if it still belongs to the latest source.
 * Display is driven entirely by imageMatrix: fitImage sets the fitted base scale, zoomTo scales
 * relative to that, and fixTranslation moves the picture back into place after every zoom or pan.
 * Touches go to a pinch detector and a gesture detector in onTouchEvent.
 */
package com.fenvaro.photos.gallery.simple.widget.scaleview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import gallery.image.decoder.BitmapLoader
import gallery.image.decoder.ReflectiveFactory
import image.ImageSource
import java.util.concurrent.Executors

/**
 * The detail page's zoomable image. The picture is decoded off the main thread and fitted to the
 * view; pinching zooms between the fitted size and four times it, a zoomed picture pans, and a
 * double tap zooms to the double-tap scale or back.
 */
class SubsamplingScaleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    abstract class OnImageEventListener {
        open fun onImageLoaded() {}
        open fun onImageLoadError(e: Exception?) {}
    }

    abstract class OnDoubleTapClickListener {
        abstract fun onDoubleTapClick()
    }

    private val imageMatrix = Matrix()
    private var bitmap: Bitmap? = null
    private var source: ImageSource? = null
    private var baseScale = 1f
    /**
     * Zoom relative to the fitted size, so 1 means fitted. zoomTo keeps it between 1 and
     * MAX_SCALE, and fitImage resets it to 1.
     */
    private var scale = 1f
    private var orientation = -1
    private var minimumTileDpi = 320
    private var minimumDpi = 160
    private var doubleTapZoomScale = 2f
    private var zoomEnabled = true
    private var quickScaleEnabled = true
    private var eventListener: OnImageEventListener? = null
    private var doubleTapListener: OnDoubleTapClickListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    val isZoomedIn: Boolean
        get() = scale > 1.01f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (quickScaleEnabled && zoomEnabled) {
                // When zoom and quick scale are both enabled, a double tap on a fitted picture
                // zooms to doubleTapZoomScale about the tap point, and on a zoomed one returns to
                // the fit. The listener is told in every case.
                zoomTo(if (isZoomedIn) 1f else doubleTapZoomScale, e.x, e.y)
            }
            doubleTapListener?.onDoubleTapClick()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // Scrolling pans only while zoomed. Returning false otherwise leaves the fitted
            // picture in place.
            if (!isZoomedIn) return false
            imageMatrix.postTranslate(-dx, -dy)
            fixTranslation()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun setMinimumTileDpi(dpi: Int) {
        minimumTileDpi = dpi
    }

    fun setMinimumDpi(dpi: Int) {
        minimumDpi = dpi
    }

    fun setDoubleTapZoomScale(scale: Float) {
        doubleTapZoomScale = scale
    }

    fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
    }

    fun setQuickScaleEnabled(enabled: Boolean) {
        quickScaleEnabled = enabled
    }

    fun setOnImageEventListener(listener: OnImageEventListener?) {
        eventListener = listener
    }

    fun setOnDoubleTapClickListener(listener: OnDoubleTapClickListener?) {
        doubleTapListener = listener
    }

    fun setImage(imageSource: ImageSource) {
        source = imageSource
        val appContext = context.applicationContext
        decoder.execute {
            try {
                // A new loader is made by ReflectiveFactory from SkiaBitmapLoader's class for each
                // image.
                val loader: BitmapLoader = ReflectiveFactory<BitmapLoader>(SkiaBitmapLoader::class.java).create()
                val decoded = loader.loadBitmap(appContext, imageSource.uri)
                mainHandler.post {
                    // The identity check drops a result whose source was replaced by a later
                    // setImage, or cleared by recycle, while it was decoding.
                    if (source === imageSource) {
                        bitmap = decoded
                        setImageBitmap(decoded)
                        fitImage()
                        eventListener?.onImageLoaded()
                    }
                }
            } catch (e: Exception) {
                mainHandler.post { eventListener?.onImageLoadError(e) }
            }
        }
    }

    fun recycle() {
        source = null
        setImageDrawable(null)
        bitmap = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    private fun fitImage() {
        val b = bitmap ?: return
        if (width == 0 || height == 0) return
        // The smaller ratio fits the whole picture. A 4000 × 3000 bitmap in a 1080 × 1920 view
        // gets min(0.27, 0.64) = 0.27 and is then centred, leaving (1920 − 810) / 2 = 555 above
        // and below.
        baseScale = minOf(width.toFloat() / b.width, height.toFloat() / b.height)
        scale = 1f
        imageMatrix.reset()
        imageMatrix.postScale(baseScale, baseScale)
        imageMatrix.postTranslate((width - b.width * baseScale) / 2f, (height - b.height * baseScale) / 2f)
        setImageMatrix(imageMatrix)
    }

    private fun zoomTo(target: Float, focusX: Float, focusY: Float) {
        if (bitmap == null) return
        // The target is clamped first, and the matrix is multiplied by its ratio to the current
        // scale. For example, a pinch from 2 towards 5 clamps to 4 and applies a factor of 2 about
        // the focus point.
        val newScale = target.coerceIn(1f, MAX_SCALE)
        val factor = newScale / scale
        scale = newScale
        imageMatrix.postScale(factor, factor, focusX, focusY)
        fixTranslation()
    }

    /** Keeps the picture on screen: centred while smaller than the view, edge to edge when larger. */
    private fun fixTranslation() {
        val b = bitmap ?: return
        val rect = RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
        imageMatrix.mapRect(rect)
        val dx = when {
            // When narrower than the view, the picture is centred. When wider, a gap at the left
            // or right edge is closed by moving that edge flush with the view.
            rect.width() <= width -> (width - rect.width()) / 2f - rect.left
            rect.left > 0 -> -rect.left
            rect.right < width -> width - rect.right
            else -> 0f
        }
        val dy = when {
            rect.height() <= height -> (height - rect.height()) / 2f - rect.top
            rect.top > 0 -> -rect.top
            rect.bottom < height -> height - rect.bottom
            else -> 0f
        }
        imageMatrix.postTranslate(dx, dy)
        setImageMatrix(imageMatrix)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomEnabled) scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed, the parent is asked not to intercept, so pans reach this view instead of
        // the parent's gestures.
        if (isZoomedIn) parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    companion object {
        private const val MAX_SCALE = 4f
        /**
         * A single thread serves all instances, so images decode one at a time in request order.
         */
        private val decoder = Executors.newSingleThreadExecutor()
    }
}
