/*
 * Turns pinch gestures on a RecyclerView into discrete zoom-in and zoom-out callbacks and blocks
 * scrolling during the pinch. The OnTouchListener counts pointers and, when a second finger lands,
 * stops the parent from intercepting and disables MediaLayoutManager scrolling. onTouchEvent feeds
 * the ScaleGestureDetector and consumes events while two pointers are down, a scale is in progress
 * or scaleActive is set. Lifting the last finger clears the flag and re-enables scrolling in a
 * posted call. Change animations are on only between onScaleBegin and onScaleEnd.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import kotlin.jvm.JvmOverloads

/**
 * 自定义可双指缩放的RecyclerView视图
 */
class ScaleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {

    private val scaleDetector: ScaleGestureDetector
    var onScaleListener: OnScaleListener? = null
    private var touchPointerCount = 0
    /**
     * Time of the last zoom callback; both directions share it for the 500 ms throttle.
     */
    private var lastScaleTime: Long = 0
    /**
     * Set once a pinch starts and cleared only on ACTION_UP; while set, onTouchEvent keeps
     * consuming events.
     */
    private var scaleActive = false

    init {
        setOnTouchListener(this)
        // 关闭缩放时可能出现的动画特效
        val itemAnimator = itemAnimator
        // Change animations start off and are switched on only while a scale is in progress.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        val itemAnimator2 = itemAnimator
        if (itemAnimator2 is SimpleItemAnimator) {
            itemAnimator2.supportsChangeAnimations = false
        }

        scaleDetector = ScaleGestureDetector(context, this)
    }

    /**
     * Releases the parent's touch interception and re-enables scrolling of the layout manager.
     */
    fun notifyOnScaleEnd() {
        parent.requestDisallowInterceptTouchEvent(false)
        if (layoutManager is MediaLayoutManager) {
            (layoutManager as MediaLayoutManager).setScrollEnabled(true)
        }
    }

    /**
     * Indicates that a scale gesture sequence has started. Initializes pre-scroll state.
     */
    fun notifyOnScaleBegin() {
        parent.requestDisallowInterceptTouchEvent(true)
        if (layoutManager is MediaLayoutManager) {
            (layoutManager as MediaLayoutManager).setScrollEnabled(false)
        }
        scaleActive = true
    }

    /**
     * Calls notifyOnScaleBegin on each step so scrolling stays blocked. Returning false keeps the
     * detector accumulating, so the factor grows until it crosses 1.4 or 0.7. Example: a finger
     * span growing from 200 to 280 px gives 1.4 and one onZoomIn. Further steps within 500 ms are
     * consumed without a callback.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        notifyOnScaleBegin()
        //  计算当前手势的缩放因子
        return if (detector.scaleFactor >= 1.4) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomIn()
            }
            true
        } else if (detector.scaleFactor <= 0.7) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomOut()
            }
            true
        } else {
            false
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        val itemAnimator = itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = true
        }
        val itemAnimator2 = itemAnimator
        if (itemAnimator2 is SimpleItemAnimator) {
            itemAnimator2.supportsChangeAnimations = true
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val itemAnimator = itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        val itemAnimator2 = itemAnimator
        if (itemAnimator2 is SimpleItemAnimator) {
            itemAnimator2.supportsChangeAnimations = false
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action!! and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // 第一根手指
                touchPointerCount = 1
            }

            // Returning true consumes this event, so neither onTouchEvent nor the scale detector
            // receives it.
            MotionEvent.ACTION_POINTER_DOWN -> {
                // 第二根手指
                touchPointerCount++
                notifyOnScaleBegin()
                return true
            }

            MotionEvent.ACTION_POINTER_UP -> { // 一根手指抬起来
                touchPointerCount--
            }

            // The posted call runs notifyOnScaleEnd after the current event is handled, and only
            // then does scrolling resume.
            MotionEvent.ACTION_UP -> {
                touchPointerCount = 0
                scaleActive = false
                // 最后一根手指抬起来
                post { notifyOnScaleEnd() }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // 缩放手势进行中时拦截事件，不交给默认的滚动处理
        scaleDetector.onTouchEvent(e)
        // Every event reaches the detector first, so a pinch can be recognised even while the list
        // is scrolling.
        return if (touchPointerCount >= 2 || scaleDetector.isInProgress || scaleActive) {
            true
        } else super.onTouchEvent(e)
    }

    /**
     * At most one callback fires per 500 ms: onZoomIn when the fingers spread and onZoomOut when
     * they pinch together.
     */
    interface OnScaleListener {
        fun onZoomOut()
        fun onZoomIn()
    }
}
