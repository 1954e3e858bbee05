package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.common.R
import n.b.l
import n.b.n_2
import n.j.c.d

/**
 * Tints the four compound drawables, never the text, with one of four colors chosen from the
 * pressed, selected and enabled state.
 */
class ColorFilterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    @n_2
    private var defaultColorRes = R.color.image_view_color_filter_default
    @l
    private var defaultColor: Int = this.resolveColor(defaultColorRes)
    @n_2
    private var selectColorRes = R.color.image_view_color_filter_selected
    @l
    private var selectColor: Int = this.resolveColor(selectColorRes)
    @n_2
    private var nonEnabledColorRes = R.color.image_view_color_filter_nonEnabled
    @l
    private var nonEnabledColor: Int = this.resolveColor(nonEnabledColorRes)
    @n_2
    private var pressedColorRes = R.color.image_view_color_filter_pressed
    @l
    private var pressedColor: Int = this.resolveColor(pressedColorRes)

    /**
     * Drawables given in XML are already set by the superclass constructor, so they get the
     * default tint here. Drawables set later stay untinted until the next state change.
     */
    init {
        this.setColorFilter(this.defaultColor)
    }

    private fun resolveColor(@n_2 colorRes: Int): Int {
        return d.e(this.context, colorRes)
    }

    private fun createColorFilter(@l color: Int): PorterDuffColorFilter {
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Applies one filter to the left, top, right and bottom drawables, skipping empty slots.
     */
    private fun setColorFilter(@l color: Int) {
        val filter = createColorFilter(color)
        (if (this.getCompoundDrawables()[0] != null) this.getCompoundDrawables()[0] else null)?.setColorFilter(filter)
        (if (this.getCompoundDrawables()[1] != null) this.getCompoundDrawables()[1] else null)?.setColorFilter(filter)
        (if (this.getCompoundDrawables()[2] != null) this.getCompoundDrawables()[2] else null)?.setColorFilter(filter)
        (if (this.getCompoundDrawables()[3] != null) this.getCompoundDrawables()[3] else null)?.setColorFilter(filter)
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Here a disabled, pressed view shows the disabled color. A released view shows the
        // selected or default color.
        if (this.isEnabled && pressed) {
            this.setColorFilter(this.pressedColor)
        } else if (!this.isEnabled && pressed) {
            this.setColorFilter(this.nonEnabledColor)
        } else if (!pressed && this.isSelected) {
            this.setColorFilter(this.selectColor)
        } else {
            this.setColorFilter(this.defaultColor)
        }

    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // When disabled, the disabled color wins over the selected color.
        if (this.isEnabled && selected) {
            this.setColorFilter(this.selectColor)
        } else if (!this.isEnabled) {
            this.setColorFilter(this.nonEnabledColor)
        } else {
            this.setColorFilter(this.defaultColor)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    fun setDefaultColorRes(@n_2 defaultColorRes: Int) {
        this.defaultColorRes = defaultColorRes
        // This only stores the color. Drawables keep their current filter until the next pressed,
        // selected or enabled change.
        this.defaultColor = this.resolveColor(this.defaultColorRes)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The disabled state is checked first, so it overrides selection.
        if (!this.isEnabled) {
            this.setColorFilter(this.nonEnabledColor)
        } else if (this.isSelected) {
            this.setColorFilter(this.selectColor)
        } else {
            this.setColorFilter(this.defaultColor)
        }

    }

    fun setNonEnabledColorRes(@n_2 nonEnabledColorRes: Int) {
        this.nonEnabledColorRes = nonEnabledColorRes
        this.nonEnabledColor = this.resolveColor(this.nonEnabledColorRes)
    }

    fun setPressedColorRes(@n_2 pressedColorRes: Int) {
        this.pressedColorRes = pressedColorRes
        this.pressedColor = this.resolveColor(this.pressedColorRes)
    }

    fun setSelectColorRes(@n_2 selectColorRes: Int) {
        this.selectColorRes = selectColorRes
        this.selectColor = this.resolveColor(this.selectColorRes)
    }
}
