/*
 * Draws a rounded rectangle path with one fill paint. Each setter returns this for chaining and
 * invalidates, so the next draw uses the new value. draw shrinks the shape by the shadow size so
 * the blurred shadow stays within the bounds.
 */
package shape

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A filled rectangle with its own radius at each corner and an optional shadow around it. */
class ShapeDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val radii = FloatArray(8)
    private var shadowSize = 0
    private var shadowColor = 0

    fun setRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float): ShapeDrawable {
        // Path wants the corners clockwise from top-left, as x and y pairs, so the bottom pair is
        // swapped from the parameter order: (TL, TR, BL, BR) becomes TL, TL, TR, TR, BR, BR, BL,
        // BL.
        floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft).copyInto(radii)
        invalidateSelf()
        return this
    }

    fun setShadowSize(size: Int): ShapeDrawable {
        shadowSize = size
        invalidateSelf()
        return this
    }

    fun setShadowColor(color: Int): ShapeDrawable {
        shadowColor = color
        invalidateSelf()
        return this
    }

    fun setSolidColor(color: Int): ShapeDrawable {
        paint.color = color
        invalidateSelf()
        return this
    }

    override fun draw(canvas: Canvas) {
        val inset = shadowSize.toFloat()
        // E.g. bounds of 100×60 with a shadow size of 8 leave a rect from (8,8) to (92,52), and
        // the shadow's blur radius is 8.
        val rect = RectF(bounds).apply { inset(inset, inset) }
        if (shadowSize > 0) paint.setShadowLayer(inset, 0f, 0f, shadowColor) else paint.clearShadowLayer()
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
