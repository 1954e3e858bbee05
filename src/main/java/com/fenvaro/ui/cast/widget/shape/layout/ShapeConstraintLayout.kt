/*
 * ConstraintLayout that draws its own background from XML attributes: per-corner radii, fill
 * color, and shadow size and color. The constructor reads the attributes into fields.
 * updateBackground then reuses a ShapeDrawable background or creates one, pushes the fields into
 * it, and sets it as the background. setRadius runs that same path after changing all four
 * corners. A positive shadow size also switches the view to a software layer.
 */
package com.fenvaro.ui.cast.widget.shape.layout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvaro.ui.cast.R
import shape.ShapeDrawable

class ShapeConstraintLayout : ConstraintLayout {

    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    private var solidColor = 0

    private var shadowSize = 0
    /**
     * Matches the fallback the constructor uses when shape_shadowColor is unset.
     */
    private var shadowColor = 0x10000000

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout)
        // shape_radius is the fallback for every corner; with radius 8px and only topLeftRadius
        // 4px, the corners become 4, 8, 8, 8.
        val radius = a.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_shape_radius, 0)
        topLeftRadius =
            a.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_shape_topLeftRadius, radius)
                .toFloat()
        topRightRadius =
            a.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_shape_topRightRadius, radius)
                .toFloat()
        bottomLeftRadius =
            a.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_shape_bottomLeftRadius,
                radius
            ).toFloat()
        bottomRightRadius =
            a.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_shape_bottomRightRadius,
                radius
            ).toFloat()
        solidColor = a.getColor(R.styleable.ShapeConstraintLayout_shape_solidColor, Color.TRANSPARENT)
        shadowSize = a.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_shape_shadowSize, 0)
        shadowColor = a.getColor(R.styleable.ShapeConstraintLayout_shape_shadowColor, 0x10000000)
        // The TypedArray is recycled once read. updateBackground comes last so it sees every field
        // already set.
        a.recycle()
        updateBackground()
    }

    private fun prepareBackground(): Drawable {
        val d = toShapeDrawable(background)
        applyShapeAttributes(d)
        return d
    }

    private fun toShapeDrawable(background: Drawable?): ShapeDrawable {
        // Reusing an existing ShapeDrawable lets repeated updates edit the same drawable. Any
        // other background, null included, is replaced by a new one.
        if (background is ShapeDrawable) {
            return background
        }
        return ShapeDrawable()
    }

    private fun updateBackground() {
        val d = prepareBackground()
        if (hasShapeShadow()) {
            // The layer type changes only when shadowSize is positive; with zero it stays as it
            // was.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        setBackground(d)
    }

    private fun hasShapeShadow(): Boolean {
        return shadowSize > 0
    }

    private fun applyShapeAttributes(d: ShapeDrawable?) {
        d?.setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius)
        // setShadowColor is called on whatever setShadowSize returns, through a safe call.
        d?.setShadowSize(shadowSize)?.setShadowColor(shadowColor)
        d?.setSolidColor(solidColor)
    }

    /**
     * Gives all four corners one value and rebuilds the background at once; 12f yields 12 on each
     * corner, and color and shadow stay unchanged.
     */
    fun setRadius(radius: Float) {
        topLeftRadius = radius
        topRightRadius = radius
        bottomLeftRadius = radius
        bottomRightRadius = radius
        updateBackground()
    }
}
