/*
 * Draws a segmented bar: setSizes keeps a total and the part sizes, and onDraw fills the whole
 * width with the free colour, then lays the parts from left to right, each as wide as its share of
 * the total.
 */
package com.quavitia.tools.filemanager.two.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A bar of a volume's space: one coloured part per category (images, video, audio, documents,
 * apps, other) in proportion to the total, the rest free.
 */
class StorageRatioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var total = 0L
    private var parts = LongArray(0)

    fun setSizes(total: Long, vararg parts: Long) {
        this.total = total
        this.parts = parts
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = FREE
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // With no positive total only the free colour shows, and the division below never sees
        // zero.
        if (total <= 0L) return
        var left = 0f
        // Each right edge is capped at the width, so parts that add up past the total stop at the
        // end; width 200, total 100, parts 30 and 20 give spans 0–60 and 60–100.
        parts.forEachIndexed { index, size ->
            val right = (left + width * size.toFloat() / total).coerceAtMost(width.toFloat())
            // Colours repeat once there are more parts than colours.
            paint.color = COLORS[index % COLORS.size]
            canvas.drawRect(left, 0f, right, height.toFloat(), paint)
            left = right
        }
    }

    companion object {
        private val FREE = Color.parseColor("#E0E0E0")
        private val COLORS = intArrayOf(
            Color.parseColor("#FF7043"), Color.parseColor("#AB47BC"), Color.parseColor("#29B6F6"),
            Color.parseColor("#66BB6A"), Color.parseColor("#FFCA28"), Color.parseColor("#8D6E63")
        )
    }
}
