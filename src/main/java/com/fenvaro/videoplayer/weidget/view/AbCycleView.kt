/*
 * Draws up to two round marks on a horizontal bar, one for each end of an A-B repeat. Callers set
 * or clear each mark, which redraws the view, and onDraw places each set mark by its value out of
 * 1000 of the width.
 */
package com.fenvaro.videoplayer.weidget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvaro.videoplayer.R

/** The A and B marks of the repeat on a bar; a mark's style is its place in thousandths. */
class AbCycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.video_color_accent_night) }
    private var pointA: Int? = null
    private var pointB: Int? = null

    /**
     * A false enabled clears the mark whatever style is given.
     */
    fun setPointA(enabled: Boolean, style: Int) {
        pointA = if (enabled) style else null
        invalidate()
    }

    fun setPointB(enabled: Boolean, style: Int) {
        pointB = if (enabled) style else null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        // Each circle fills the view's height and is centred at width × value / 1000; on a 600 px
        // wide view a value of 250 draws at x = 150, and cleared marks are skipped.
        listOfNotNull(pointA, pointB).forEach { canvas.drawCircle(width * it / 1000f, radius, radius, paint) }
    }
}
