/*
 * Lets a drag on its content shrink and move AppCompatImageView children and shift the whole
 * layout, reporting progress and offset to a DismissListener. Touch events go to
 * DismissGestureHelper, which calls back into the private listener object below. onMove resizes
 * children, while onOffset and onDragging shift the container through applyOffset. On release,
 * finishDrag asks the listener whether to dismiss and animates either to minOffset or back to
 * zero. When the helper reports state 2, a separate path in onStateChanged either dismisses or
 * animates children back to the geometry captured on their first move.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

class DismissFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child geometry captured once, on the first move, with initialHeight <= 0 meaning not yet
     * captured; this single set is shared by every child and is where restoreChildren animates
     * back to.
     */
    private var initialHeight = 0
    private var initialWidth = 0
    private var initialLeftMargin = 0
    private var initialTopMargin = 0

    /**
     * Child geometry after the latest move, used as the start values of the restore animation;
     * with several image children, the last one moved overwrites these.
     */
    private var currentHeight = 0
    private var currentWidth = 0
    private var currentLeftMargin = 0
    private var currentTopMargin = 0


    /**
     * Total drag distance divided by layout height; for example 200 px in a 1000 px layout gives
     * 0.2, which is the value at which onStateChanged dismisses instead of restoring.
     */
    private var dragProgress = 0f

    private var dragEnabled = true

    /**
     * This is refreshed from the listener on each canStartGesture call, so with no listener set it
     * stays false and no gesture starts.
     */
    private var interceptEnabled = false

    /**
     * Accumulated offset of the layout; applyOffset stores it only when it is negative and
     * otherwise resets it to 0, so it is never positive.
     */
    private var dragOffset = 0f

    /**
     * Lower bound for dragOffset, fetched from the listener only in onDragging; with the default
     * of 0, every offset clamps to 0 and applyOffset just resets.
     */
    private var minOffset = 0f

    /**
     * The defaults let a listener override only what it needs: drag and intercept on, no dismiss
     * on release, and no room for a negative offset.
     */
    interface DismissListener {

        fun isDragEnabled() : Boolean = true

        fun isInterceptEnabled() : Boolean = true

        fun shouldDismiss(): Boolean = false

        fun getMinOffset(): Float = 0f

        fun onDragTopFinished() {}

        fun onDragOffset(offset: Float)

        fun onDragProgress(progress: Float)

        fun onCancel()

        fun onDismiss()

    }

    private val gestureHelper: DismissGestureHelper = DismissGestureHelper(
        context,
        object : DismissGestureHelper.GestureListener {
            override fun canStartGesture(): Boolean {
                dismissListener?.let {
                    interceptEnabled = it.isInterceptEnabled()
                }
                return interceptEnabled
            }

            override fun onGestureStart(deltaX: Float, deltaY: Float) {
            }

            // Drag enablement is checked again on every move; when it is off, neither the children
            // nor the progress change.
            override fun onMove(deltaX: Float, deltaY: Float, distanceY: Float) {
                dismissListener?.let {
                    dragEnabled = it.isDragEnabled()
                }
                if (!dragEnabled) return
                moveChildren(deltaX, deltaY, distanceY)
            }

            override fun onOffset(offset: Float) {
                applyOffset(offset)
            }

            override fun onRelease() {
                finishDrag()
            }

            override fun onDragging(offset: Float) {
                dismissListener?.let {
                    minOffset = it.getMinOffset()
                }
                applyOffset(offset)
            }

            // Only state 2 is handled, and only when a listener is set; dismissing or restoring
            // here depends solely on dragProgress, not on the velocities.
            override fun onStateChanged(state: Int, velocityX: Float, velocityY: Float) {
                dismissListener?.let {
                    if (state == 2) {
                        if (dragProgress >= 0.2f) {
                            it.onDismiss()
                        } else {
                            restoreChildren()
                        }
                    }
                }

            }

            // Clears the translation at once and tells the listener, without animation.
            override fun onReset() {
                resetTranslation()
                dismissListener?.onDragTopFinished()
            }
        }
    )
    private var dismissListener: DismissListener? = null

    val dragHelper: DismissGestureHelper
        get() = gestureHelper

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * Returns without touching progress when there are no children; progress uses the total
     * distance, not the step, so it is absolute for the gesture.
     */
    private fun moveChildren(deltaX: Float, deltaY: Float, distanceY: Float) {
        val childCount = childCount
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            moveChild(childView, deltaX, deltaY, distanceY)
        }

        dragProgress = distanceY / height
        dismissListener?.onDragProgress(dragProgress)
    }

    /**
     * The animation runs over the next 500 ms, but the helper is reset at once.
     */
    fun cancelDrag() {
        animateBack()
        gestureHelper.reset()
    }

    fun dragBy(deltaY: Float) {
        applyOffset(deltaY)
    }

    fun finishDrag() {
        if (dismissListener?.shouldDismiss() == true) {
            animateDismiss()
        } else {
            cancelDrag()
        }
    }

    fun canStartGesture(): Boolean {
        return gestureHelper.canStartGesture()
    }

    /**
     * For example, with dragOffset -50, minOffset -300 and deltaY -30, the result is -80,
     * translationY moves by -15 and the listener gets -120. With deltaY -300, the result clamps to
     * -300, finalDelta is -250 and the state is 11. A result of zero or more resets everything and
     * replaces state 13 with 12.
     */
    private fun applyOffset(deltaY: Float) {
        var newOffset = dragOffset + deltaY
        var finalDelta = deltaY
        if (newOffset < minOffset) {
            newOffset = minOffset
            finalDelta = minOffset - dragOffset
            gestureHelper.state = 11
        } else {
            gestureHelper.state = 13
        }

        if (newOffset < 0) {
            dragOffset = newOffset
            // Adding half of each step keeps translationY at half of dragOffset, while the
            // listener is given 1.5 times the offset.
            translationY += finalDelta / 2
            dismissListener?.onDragOffset(dragOffset * 1.5f)
        } else {
            resetTranslation()
            gestureHelper.state = 12
        }
    }

    /**
     * For each image child, animates size, margins and reported progress back together; if either
     * size check fails, nothing runs and onCancel is never called.
     */
    private fun restoreChildren() {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val layoutParams = childView.layoutParams as ViewGroup.MarginLayoutParams
            // 如果child的初始宽或高为0，直接跳过
            if (initialWidth > 0 && initialHeight > 0) {
                // 如果拉动一下之后高度总是0说明拉动是有问题的，就不恢复了
                if (currentWidth > 0 && currentHeight > 0) {
                    if (childView is AppCompatImageView) { // 先只支持ImageView
                        val widthAnimator =
                            ValueAnimator.ofInt(currentWidth, initialWidth).apply {
                                interpolator = DecelerateInterpolator()
                                addUpdateListener {
                                    layoutParams.width = it.animatedValue as Int
                                    childView.layoutParams = layoutParams
                                }
                            }

                        val heightAnimator =
                            ValueAnimator.ofInt(currentHeight, initialHeight).apply {
                                interpolator = DecelerateInterpolator()
                                addUpdateListener {
                                    layoutParams.height = it.animatedValue as Int
                                    childView.layoutParams = layoutParams
                                }
                            }

                        val leftMarginAnimator =
                            ValueAnimator.ofInt(currentLeftMargin, initialLeftMargin).apply {
                                interpolator = DecelerateInterpolator()
                                addUpdateListener {
                                    layoutParams.leftMargin = it.animatedValue as Int
                                    childView.layoutParams = layoutParams
                                }
                            }

                        val topMarginAnimator =
                            ValueAnimator.ofInt(currentTopMargin, initialTopMargin).apply {
                                interpolator = DecelerateInterpolator()
                                addUpdateListener {
                                    layoutParams.topMargin = it.animatedValue as Int
                                    childView.layoutParams = layoutParams
                                }
                            }
                        val translationAnimator =
                            ValueAnimator.ofFloat(dragProgress, 0f).apply {
                                interpolator = DecelerateInterpolator()
                                addUpdateListener {
                                    val value = it.animatedValue as Float
                                    dismissListener?.onDragProgress(value)
                                }
                            }
                        // The set's 500 ms duration applies to all five animators, so they finish
                        // together before onCancel.
                        val animationSet = AnimatorSet().apply {
                            duration = 500
                            playTogether(
                                widthAnimator,
                                heightAnimator,
                                leftMarginAnimator,
                                topMarginAnimator,
                                translationAnimator
                            )
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    dismissListener?.onCancel()
                                }
                            })
                        }
                        animationSet.start()
                    }
                }

            }
        }
    }

    private fun resetTranslation() {
        dragOffset = 0f
        translationY = 0f
        dismissListener?.onDragOffset(dragOffset)
    }


    /**
     * For example, with a layout height of 1000, deltaY 10 and an initial size of 800x600, deltaDy
     * is 0.01, giving deltaWidth 8 and deltaHeight 6. While distanceY is positive, the size
     * shrinks by those amounts and half of each is added to the margins, so the image shrinks
     * around its center as it follows the finger.
     */
    private fun moveChild(
        childView: View, deltaX: Float, deltaY: Float, distanceY: Float
    ) {
        if (childView is AppCompatImageView) { // 先只支持ImageView
            val layoutParams = childView.layoutParams as ViewGroup.MarginLayoutParams
            // MATCH_PARENT and WRAP_CONTENT are negative, so they are replaced with measured
            // pixels before pixel arithmetic is done on them.
            if (layoutParams.width <= 0) { // 第一次赋值
                layoutParams.width = childView.width
            }
            if (layoutParams.height <= 0) {
                layoutParams.height = childView.height
            }
            if (initialHeight <= 0) {
                initialHeight = childView.height
                initialWidth = childView.width
                initialLeftMargin = layoutParams.leftMargin
                initialTopMargin = layoutParams.topMargin
            }

            val deltaDy = (deltaY/height)

            val deltaWidth = (initialWidth * deltaDy).toInt()
            val deltaHeight = (initialHeight * deltaDy).toInt()
            if (distanceY > 0) {
                layoutParams.width -= deltaWidth
                layoutParams.height -= deltaHeight
            }

            layoutParams.leftMargin += floatToIntX(deltaX) + deltaWidth / 2
            currentLeftMargin = layoutParams.leftMargin

            layoutParams.topMargin += floatToIntY(deltaY) + deltaHeight / 2
            currentTopMargin = layoutParams.topMargin

            currentHeight = layoutParams.height
            currentWidth = layoutParams.width

            childView.layoutParams = layoutParams
        }
    }


    /**
     * toInt truncates toward zero, so a step of 0.7 px moves the margin by nothing.
     */
    private fun floatToIntX(deltaX: Float): Int {
        return deltaX.toInt()
    }

    private fun floatToIntY(deltaY: Float): Int {
        return deltaY.toInt()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureHelper.interceptTouch(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureHelper.handleTouch(event)
    }

    /**
     * Each frame passes only the difference to applyOffset, so clamping, state updates and
     * listener calls happen on every frame, as they do during a real drag.
     */
    private fun animateBack() {
        val animator = ValueAnimator.ofFloat(dragOffset, 0f)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener {
            val newOffset = it.animatedValue as Float
            applyOffset(newOffset - dragOffset)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissListener?.onDragTopFinished()
            }
        })
        animator.start()
    }

    /**
     * Animates toward minOffset, then sets state 11, the same value applyOffset sets when it
     * clamps.
     */
    private fun animateDismiss() {
        val animator = ValueAnimator.ofFloat(dragOffset, minOffset)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener {
            val newOffset = it.animatedValue as Float
            applyOffset(newOffset - dragOffset)
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                gestureHelper.state = 11
            }
        })

        animator.start()
    }

}
