/*
 * Square image view with material shape support that can draw a white, centred "+N" label over its
 * picture. setText stores the label and requests layout, onLayout measures the text and places it,
 * and onDraw paints it over the image.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet

import com.google.android.material.imageview.ShapeableImageView

class SquareCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    private val textPaint =
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            // This size is in raw pixels and is not scaled for screen density.
            textSize = 32f
            strokeWidth = 1f
        }

    private val textBounds = Rect()
    private var text: String? = null
    private var textY: Float = 0f
    private var textX: Float = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        text?.let {
            canvas.drawText(it, textX, textY, textPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Text bounds are measured around the baseline, so this centres the text. Example: a 200px
        // view with 40x24 bounds draws at x 80, y 112.
        text?.let {
            textPaint.getTextBounds(it, 0, it.length, textBounds)
            textX = (width - textBounds.width()) / 2f
            textY = (height + textBounds.height()) / 2f
        }
    }

    // Width is used for both dimensions so the view stays square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setText(textCount: Int) {
        // A count of 0 removes the label; requestLayout leads to onLayout, which recomputes the
        // position for the new text.
        text = if (textCount == 0) null else "+$textCount"
        requestLayout()
    }
}
