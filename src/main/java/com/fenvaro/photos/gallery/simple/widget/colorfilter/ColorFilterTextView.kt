/*
 * A text view that keeps its text color and the tint of its compound drawables in step with its
 * pressed, selected and enabled state. The four colors come from the same ColorFilterView
 * attributes as the image variant. Every state override applies one chosen color both to the text,
 * through setTextColor, and to the drawables, through the private setColorFilter. Unlike the image
 * variant, it gives a view that is disabled and pressed noEnabledColor.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.createColorFilter

@SuppressLint("CustomViewStyleable")
class ColorFilterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Each color stays -1 when its attribute is missing; assigning a property later changes
     * nothing on screen until the next state change.
     */
    @ColorInt
    var defaultColor: Int = -1

    @ColorInt
    var selectColor: Int = -1

    @ColorInt
    var noEnabledColor: Int = -1

    @ColorInt
    var pressedColor: Int = -1

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ColorFilterView).run {
            defaultColor = getColor(R.styleable.ColorFilterView_defaultColor, defaultColor)
            selectColor = getColor(R.styleable.ColorFilterView_selectColor, selectColor)
            noEnabledColor = getColor(R.styleable.ColorFilterView_noEnabledColor, noEnabledColor)
            pressedColor = getColor(R.styleable.ColorFilterView_pressedColor, pressedColor)
            recycle()
        }
        // Text and drawables start in defaultColor; the drawables tinted here are whatever
        // compound drawables the superclass constructor set from the layout.
        setTextColor(defaultColor)
        setColorFilter(defaultColor)
    }

    // Tints all four compound drawables (start, top, end, bottom)
    private fun setColorFilter(@ColorInt defaultColor: Int) {
        // The parameter shadows the defaultColor property, so the color applied is whatever the
        // caller passes, such as pressedColor. One filter instance is shared by all four
        // drawables, and null slots are skipped.
        val colorFilter = createColorFilter(defaultColor)
        if (compoundDrawables[0] != null)
            compoundDrawables[0].colorFilter = colorFilter
        if (compoundDrawables[1] != null)
            compoundDrawables[1].colorFilter = colorFilter
        if (compoundDrawables[2] != null)
            compoundDrawables[2].colorFilter = colorFilter
        if (compoundDrawables[3] != null)
            compoundDrawables[3].colorFilter = colorFilter
    }

    /**
     * The checks run in order: enabled and pressed gives pressedColor, disabled and pressed gives
     * noEnabledColor, and released and selected gives selectColor. Any other case, such as
     * released, disabled and unselected, gives defaultColor.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        when {
            isEnabled && pressed -> {
                setColorFilter(pressedColor)
                setTextColor(pressedColor)
            }
            !isEnabled && pressed -> {
                setColorFilter(noEnabledColor)
                setTextColor(noEnabledColor)
            }
            !pressed && isSelected -> {
                setColorFilter(selectColor)
                setTextColor(selectColor)
            }
            else -> {
                setColorFilter(defaultColor)
                setTextColor(defaultColor)
            }
        }
    }

    /**
     * A disabled view gets noEnabledColor whether or not it is selected; an enabled view gets
     * selectColor or defaultColor, depending on the new selected value.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        when {
            isEnabled && selected -> {
                setColorFilter(selectColor)
                setTextColor(selectColor)
            }
            !isEnabled -> {
                setColorFilter(noEnabledColor)
                setTextColor(noEnabledColor)
            }
            else -> {
                setColorFilter(defaultColor)
                setTextColor(defaultColor)
            }
        }
    }

    /**
     * isEnabled is read after super, so it holds the new value. For example, setEnabled(true) on a
     * selected view restores selectColor, not defaultColor.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        when {
            !isEnabled -> {
                setColorFilter(noEnabledColor)
                setTextColor(noEnabledColor)
            }
            isSelected -> {
                setColorFilter(selectColor)
                setTextColor(selectColor)
            }
            else -> {
                setColorFilter(defaultColor)
                setTextColor(defaultColor)
            }
        }
    }
}
