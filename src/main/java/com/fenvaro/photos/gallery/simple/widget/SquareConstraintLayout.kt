package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SquareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // The width spec is used for both dimensions to keep the layout square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored, so an exact 300px width measures 300 by 300 whatever height
        // is offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
