package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    // The width spec is used for both dimensions to keep the image square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height from the parent or layout params is ignored, so height always follows width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
