package com.fenvaro.videolibrary.widget.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.radiobutton.MaterialRadioButton
import com.fenvaro.videolibrary.R

/** A radio button that carries the value it stands for (app:value), e.g. a speed "1.25". */
class ValueRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialRadioButton(context, attrs) {

    var value: String = ""

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ValueRadioButton).run {
            value = getString(R.styleable.ValueRadioButton_value) ?: text.toString()
            recycle()
        }
    }
}
