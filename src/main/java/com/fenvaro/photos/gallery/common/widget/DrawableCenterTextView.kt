/*
 * Shifts the canvas sideways before the normal text view draw so that a left or right compound
 * drawable and the trimmed text land as one centered block. It measures the text without leading
 * or trailing whitespace. It then adds the drawable's intrinsic width and the compound padding,
 * and translates by half of the remaining view width.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables[0]
        val drawableRight = drawables[2]
        var textWidth: Int
        val paint = paint
        val str = text.toString()

        //获取字符串真实的长度(左右空白被去除)
        var start = 0
        var end = str.length - 1
        var flag = false
        // Skips characters with code at or below 0x20 from the front until the first visible one,
        // then skips them from the end. For example, "  ab " ends with start 2 and end 3.
        // All-blank text leaves start past end, which gives a width of 0.
        while (start <= end) {
            val c = if (!flag) str[start] else str[end]
            if (c.code <= 0x20) {
                if (!flag) start++ else end--
            } else {
                if (!flag) flag = true else break
            }
        }
        textWidth = paint.measureText(str, start, end + 1).toInt()
        val drawablePadding = compoundDrawablePadding
        val bodyWidth: Int
        // When both sides have a drawable, only the left one counts. Example: view width 300, text
        // 100, drawable 24 and padding 8 give a body of 132 and a shift of 84 to the right.
        if (drawableLeft != null) {
            bodyWidth = textWidth + drawableLeft.intrinsicWidth + drawablePadding
            canvas.save()
            canvas.translate((width - bodyWidth) / 2f, 0f)
        } else if (drawableRight != null) {
            bodyWidth = textWidth + drawableRight.intrinsicWidth + drawablePadding
            canvas.save()
            if ((width - bodyWidth).toFloat() > 0) {
                canvas.translate(-(width - bodyWidth) / 2f, 0f)
            }
        }
        super.onDraw(canvas)
    }
}
