/*
 * A parent view passes its touch events to interceptTouch to decide whether to take the gesture,
 * and to handleTouch once it has. A gesture starts only after a single-finger move that is mostly
 * vertical and longer than the touch slop, and only if the listener agrees. Its direction at the
 * start fixes whether later moves go to onMove or onDragging until the finger lifts. state is only
 * read here and is set from outside; a downward pull counts as dismissing only while state is
 * STATE_IDLE.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * The vertical drag of a detail page. Pulling down drags the picture to dismiss it (reported
 * through onMove, ended with onStateChanged(2)); pushing up offsets the page to show its details
 * (onDragging, ended with onRelease). state is 12 at rest, 13 while offset and 11 at the
 * furthest offset.
 */
class DismissGestureHelper(context: Context, private val listener: GestureListener) {

    interface GestureListener {
        fun canStartGesture(): Boolean
        fun onGestureStart(deltaX: Float, deltaY: Float)
        fun onMove(deltaX: Float, deltaY: Float, distanceY: Float)
        fun onOffset(offset: Float)
        fun onRelease()
        fun onDragging(offset: Float)
        fun onStateChanged(state: Int, velocityX: Float, velocityY: Float)
        fun onReset()
    }

    var state = STATE_IDLE
    var isActive = false
        private set

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dismissing = false
    private var velocityTracker: VelocityTracker? = null

    fun canStartGesture() = listener.canStartGesture()

    fun reset() {
        isActive = false
        dismissing = false
    }

    fun interceptTouch(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isActive = false
            }
            MotionEvent.ACTION_MOVE -> if (!isActive) tryStart(ev)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (!isActive) recycleTracker()
        }
        return isActive
    }

    fun handleTouch(ev: MotionEvent): Boolean {
        // The tracker is created on the first handled event and recycled on up or cancel, so each
        // gesture starts with a fresh one.
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> if (!isActive) {
                tryStart(ev)
            } else {
                val dx = ev.x - lastX
                val dy = ev.y - lastY
                // dx and dy are measured from the previous move, while onMove's third value is the
                // total drag since the down event.
                if (dismissing) listener.onMove(dx, dy, ev.y - downY) else listener.onDragging(dy)
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isActive) {
                    // Velocities are in pixels per second, because 1000 sets the unit to one
                    // second.
                    tracker.computeCurrentVelocity(1000)
                    if (dismissing) listener.onStateChanged(STATE_RELEASED, tracker.xVelocity, tracker.yVelocity)
                    else listener.onRelease()
                }
                // onReset runs on every up or cancel that leaves state at STATE_IDLE, whether or
                // not a gesture ran.
                if (state == STATE_IDLE) listener.onReset()
                reset()
                recycleTracker()
            }
        }
        return true
    }

    private fun tryStart(ev: MotionEvent) {
        if (ev.pointerCount != 1) return
        val dx = ev.x - downX
        val dy = ev.y - downY
        // For example, with a slop of 16, a move of dx 5, dy 20 starts a gesture, while dx 25, dy
        // 20 does not because it is more horizontal than vertical.
        if (abs(dy) > touchSlop && abs(dy) > abs(dx) && listener.canStartGesture()) {
            isActive = true
            dismissing = dy > 0 && state == STATE_IDLE
            lastX = ev.x
            lastY = ev.y
            listener.onGestureStart(dx, dy)
        }
    }

    private fun recycleTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    companion object {
        const val STATE_RELEASED = 2
        const val STATE_LIMIT = 11
        const val STATE_IDLE = 12
        const val STATE_OFFSET = 13
    }
}
