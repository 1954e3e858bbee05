/*
 * A SeekBar that is measured, sized and drawn turned by 90 degrees so that it runs vertically,
 * with its own touch handling. A drag starts only when the touch lands on the thumb. Moves then
 * set the progress from the y position, with the top as max. The caller's listener is stored apart
 * from the one the superclass holds and is fed through ProgressForwarder, which reports the drag
 * state as fromUser.
 */
package com.fenvaro.photos.gallery.base.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    private var externalListener: OnSeekBarChangeListener? = null
    private var dragging = false
    private val progressForwarder = ProgressForwarder()

    init {
        // Registered through super because the overridden setter below only stores the caller's
        // listener.
        super.setOnSeekBarChangeListener(progressForwarder)
    }

    override fun onDraw(c: Canvas) {
        // Rotating by -90 and shifting by -height brings the horizontal drawing into the vertical
        // bounds.
        c.rotate(-90f)
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures with the specs swapped, then swaps the result back so the view is tall and
        // narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The superclass lays out its track for the swapped sizes, so it sees the height as the
        // track length.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // The bar is drawn rotated, so the touch point is mapped into the thumb's unrotated bounds
                val thumbPosY = this.height - event.y.toInt() + thumbOffset
                val thumbPosX = event.x.toInt()
                thumb?.bounds?.let {
                    // The x and y values are passed swapped because the thumb bounds are in the
                    // unrotated frame.
                    if (it.contains(thumbPosY, thumbPosX)) {
                        dragging = true
                        externalListener?.onStartTrackingTouch(this)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging)
                    // Example: max 100, height 400, y 100 gives 100 - 25 = 75.
                    progress = max - (max * event.y / height).toInt()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    externalListener?.onStopTrackingTouch(this)
                }
            }
        }
        // Touches are consumed only while a thumb drag is active, so touches elsewhere pass on.
        return dragging
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-runs the swapped size update so the thumb position follows the new progress.
        onSizeChanged(width, height, 0, 0)
    }

    override fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        externalListener = listener
    }

    private inner class ProgressForwarder : OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            // fromUser is replaced by dragging, so progress set during a thumb drag is reported as
            // from the user and other changes are not.
            externalListener?.onProgressChanged(this@VerticalSeekBar, progress, dragging)
        }

        /**
         * Start and stop are reported straight from onTouchEvent instead.
         */
        override fun onStartTrackingTouch(bar: SeekBar?) {}

        override fun onStopTrackingTouch(bar: SeekBar?) {}
    }
}
