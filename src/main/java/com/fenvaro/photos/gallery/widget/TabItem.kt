/*
 * A centered, single-line tab label at 19sp; the init values override matching XML attributes
 * because init runs after the superclass constructor.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class TabItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        textSize = 19f
        gravity = Gravity.CENTER
        maxLines = 1
    }
}
