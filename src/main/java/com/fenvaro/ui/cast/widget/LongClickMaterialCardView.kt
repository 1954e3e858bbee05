/*
 * Turns a press held for 500 ms into clicks repeated every 200 ms, by a runnable that posts itself
 * again. Lifting or cancelling the touch stops the repeats and clears the held flag. The
 * superclass still handles the touch, including the ordinary click on release.
 */
package com.fenvaro.ui.cast.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.card.MaterialCardView

/**
 * A card that repeats its click while it is held: the repeats move the controller's thumb, and the
 * click when it is let go seeks ([canSeek] is false while it is held).
 */
class LongClickMaterialCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {
    private var held = false
    private val repeat = object : Runnable {
        override fun run() {
            held = true
            performClick()
            postDelayed(this, REPEAT_MILLIS)
        }
    }

    fun canSeek() = !held

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A disabled card gets no repeats, and the 500 ms delay keeps a short tap a single
            // ordinary click.
            MotionEvent.ACTION_DOWN -> if (isEnabled) postDelayed(repeat, LONG_PRESS_MILLIS)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(repeat)
                // Cleared before the superclass handles the UP, so the click made on release
                // already sees canSeek() return true.
                held = false
            }
        }
        return super.onTouchEvent(event)
    }

    private companion object {
        const val LONG_PRESS_MILLIS = 500L
        const val REPEAT_MILLIS = 200L
    }
}
