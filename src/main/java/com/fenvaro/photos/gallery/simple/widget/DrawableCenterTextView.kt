/*
 * Draws the text with its content block shifted so that a left or right compound drawable, the
 * drawable padding and the trimmed text sit centred across the view. onDraw measures the text
 * without leading and trailing whitespace, adds the drawable width and padding, translates the
 * canvas, and then lets the normal drawing run.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.JvmOverloads

/**
 * 处理当文本完全居中，并在左右手动有Drawable影响，导致文本向一点偏移的问题
 */
class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables[0]
        val drawableRight = drawables[2]
        val centerText = text.toString()
        var iStart = 0
        var iEnd = centerText.length - 1
        // 去除首尾空白字符：先找到起始位置，再从尾部收缩
        var isEmpty = false
        // A two-phase trim: until a visible char is found, iStart skips chars with code <= space;
        // after that, iEnd shrinks from the end. Example: "  ab " gives iStart 2, iEnd 3 and
        // measures "ab"; empty or all-blank text gives an empty range.
        while (iStart <= iEnd) {
            val char = if (isEmpty) centerText[iEnd] else centerText[iStart]
            if (isEmpty) {
                if (char.code <= ' '.code) {
                    iEnd--
                } else {
                    break
                }
            } else {
                if (char.code <= ' '.code) {
                    iStart++
                } else {
                    isEmpty = true
                }
            }
        }
        val centerTextWidth = paint.measureText(
            centerText.subSequence(
                iStart,
                iEnd + 1
            ).toString()
        ).toInt()
        val padding = compoundDrawablePadding
        // Only the left drawable counts when both exist. Example: width 200, drawable 24, text 100
        // and padding 8 give a body of 132 and a shift of 34 px to the right.
        if (drawableLeft != null) {
            val drawableWidth = drawableLeft.intrinsicWidth
            val bodyWidth = drawableWidth + centerTextWidth + padding
            canvas.save()
            canvas.translate((width - bodyWidth) / 2f, 0f)
        } else if (drawableRight != null) {
            val drawableWidth = drawableRight.intrinsicWidth
            val bodyWidth = drawableWidth + centerTextWidth + padding
            canvas.save()
            // With a right drawable the canvas shifts left by half the free space, and only when
            // the content fits.
            if (width - bodyWidth > 0) {
                canvas.translate((0 - (width - bodyWidth)) / 2f, 0f)
            }
        }
        super.onDraw(canvas)
    }
}
