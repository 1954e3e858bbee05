/*
 * LinearLayout with the same attribute-driven background as ShapeConstraintLayout: per-corner
 * radii, fill color and shadow. All values come from XML in the constructor and are applied once
 * through updateBackground. No public setter exists here, so the shape stays fixed after
 * construction unless the background is replaced from outside.
 */
package com.fenvaro.ui.cast.widget.shape.layout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fenvaro.ui.cast.R
import shape.ShapeDrawable

class ShapeLinearLayout : LinearLayout {

    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    private var solidColor = 0

    private var shadowSize = 0
    private var shadowColor = 0x10000000

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeLinearLayout)
        // Each corner attribute falls back to shape_radius; a radius of 6px with bottomRightRadius
        // 0px gives 6, 6, 6, 0.
        val radius = a.getDimensionPixelSize(R.styleable.ShapeLinearLayout_shape_radius, 0)
        topLeftRadius =
            a.getDimensionPixelSize(R.styleable.ShapeLinearLayout_shape_topLeftRadius, radius)
                .toFloat()
        topRightRadius =
            a.getDimensionPixelSize(R.styleable.ShapeLinearLayout_shape_topRightRadius, radius)
                .toFloat()
        bottomLeftRadius =
            a.getDimensionPixelSize(R.styleable.ShapeLinearLayout_shape_bottomLeftRadius, radius)
                .toFloat()
        bottomRightRadius =
            a.getDimensionPixelSize(R.styleable.ShapeLinearLayout_shape_bottomRightRadius, radius)
                .toFloat()
        solidColor = a.getColor(R.styleable.ShapeLinearLayout_shape_solidColor, Color.TRANSPARENT)
        shadowSize = a.getDimensionPixelSize(R.styleable.ShapeLinearLayout_shape_shadowSize, 0)
        shadowColor = a.getColor(R.styleable.ShapeLinearLayout_shape_shadowColor, 0x10000000)
        // Recycling after the last read returns the TypedArray. The background is built only once
        // every field holds its attribute value.
        a.recycle()
        updateBackground()
    }

    private fun prepareBackground(): Drawable {
        val d = toShapeDrawable(background)
        applyShapeAttributes(d)
        return d
    }

    private fun toShapeDrawable(background: Drawable?): ShapeDrawable {
        // An existing ShapeDrawable background is kept and reconfigured, while anything else, or
        // no background, gets a fresh ShapeDrawable.
        if (background is ShapeDrawable) {
            return background
        }
        return ShapeDrawable()
    }

    private fun updateBackground() {
        val d = prepareBackground()
        // A software layer is requested only for a positive shadow size.
        if (hasShapeShadow()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        setBackground(d)
    }

    private fun hasShapeShadow(): Boolean {
        return shadowSize > 0
    }

    private fun applyShapeAttributes(d: ShapeDrawable?) {
        d?.setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius)
        // The shadow color is applied to the result of setShadowSize, and the safe call skips it
        // if that result is null.
        d?.setShadowSize(shadowSize)?.setShadowColor(shadowColor)
        d?.setSolidColor(solidColor)
    }
}
