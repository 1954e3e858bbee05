/*
 * Draws a horizontal progress bar: setProgress stores a clamped fraction and asks for a redraw,
 * and onDraw paints the whole track first, then the filled part over it from the left edge.
 */
package com.quavitia.tools.filemanager.two.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The cleaner's bar: the part [setProgress] gives of its whole, filled, the rest pale. */
class PgLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var fraction = 0f
        private set

    fun setProgress(progress: Long, max: Long) {
        // A zero or negative max gives an empty bar; 3 of 4 gives 0.75, and 5 of 4 is clamped to
        // 1.
        fraction = if (max > 0L) (progress.toFloat() / max).coerceIn(0f, 1f) else 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = 0x66FFFFFF
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.WHITE
        canvas.drawRect(0f, 0f, width * fraction, height.toFloat(), paint)
    }
}
