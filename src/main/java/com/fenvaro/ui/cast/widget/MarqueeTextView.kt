/*
 * Single-line text view that scrolls overflowing text as a marquee without needing real focus. The
 * settings live in init, so every constructor path applies them after the super call.
 */
package com.fenvaro.ui.cast.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView : AppCompatTextView {
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs : AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isFocusable = true
        isFocusableInTouchMode = true
        // -1 repeats the marquee scroll without limit.
        marqueeRepeatLimit = -1
    }

    // Always report focus so the marquee keeps scrolling
    override fun isFocused(): Boolean {
        return true
    }
}
