/*
 * An image view whose color filter follows its pressed, selected and enabled state, using four
 * colors read from the ColorFilterView attributes at construction. Each of the three overrides
 * lets the superclass update the state, then rebuilds the filter with createColorFilter. Each
 * override picks one of the four colors by its own order of checks, so the color shown depends on
 * which state change came last.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.createColorFilter

@SuppressLint("CustomViewStyleable")
class ColorFilterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Each color stays -1 when its attribute is missing from the layout; assigning these public
     * properties later changes nothing on screen until the next state change.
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
        // The filter is applied at construction, so the image is tinted before any state change
        // happens.
        colorFilter = createColorFilter(defaultColor)
    }

    /**
     * Pressed wins only while enabled, and a selected view returns to selectColor on release: an
     * enabled, selected view gets pressedColor on press, then selectColor on release.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        colorFilter = when {
            isEnabled && pressed -> createColorFilter(pressedColor)
            !pressed && isSelected -> createColorFilter(selectColor)
            else -> createColorFilter(defaultColor)
        }
    }

    /**
     * Unlike the pressed path, this gives a disabled view noEnabledColor whatever its selected
     * flag is.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        colorFilter = when {
            isEnabled && selected -> createColorFilter(selectColor)
            !isEnabled -> createColorFilter(noEnabledColor)
            else -> createColorFilter(defaultColor)
        }
    }

    /**
     * isEnabled is read after super, so it holds the new value. Disabled wins over selected:
     * disabling a selected view gives noEnabledColor, and enabling it again gives selectColor.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        colorFilter = when {
            !isEnabled -> createColorFilter(noEnabledColor)
            isSelected -> createColorFilter(selectColor)
            else -> createColorFilter(defaultColor)
        }
    }
}
