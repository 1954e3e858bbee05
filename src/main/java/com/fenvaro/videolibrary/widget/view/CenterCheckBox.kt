/*
 * A check box that draws exactly like AppCompatCheckBox, because onDraw only calls super. Its
 * three constructors pass their arguments to the matching base constructors, for creation from
 * code or from XML.
 */
package com.fenvaro.videolibrary.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class CenterCheckBox : AppCompatCheckBox {
    @JvmField
    var fontMetrics: Paint.FontMetricsInt? = null
    @JvmField
    val centered = true
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )
}
