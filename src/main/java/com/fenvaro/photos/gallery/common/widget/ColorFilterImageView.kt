package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.common.R
import n.b.l
import n.b.n_2
import n.j.c.d

/**
 * Tints the image with one of four colors chosen from the pressed, selected and enabled state.
 * SRC_ATOP recolors only the drawable's opaque pixels, so its shape and alpha are kept.
 */
class ColorFilterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    @n_2
    private var defaultColorRes = R.color.image_view_color_filter_default
    @l
    private var defaultColor: Int = resolveColor(defaultColorRes)
    @n_2
    private var selectColorRes = R.color.image_view_color_filter_selected
    @l
    private var selectColor: Int = resolveColor(selectColorRes)
    @n_2
    private var nonEnabledColorRes = R.color.image_view_color_filter_nonEnabled
    @l
    private var nonEnabledColor: Int = resolveColor(nonEnabledColorRes)
    @n_2
    private var pressedColorRes = R.color.image_view_color_filter_pressed
    @l
    private var pressedColor: Int = resolveColor(pressedColorRes)

    init {
        // Runs after the property initializers, so defaultColor is already resolved here.
        this.setColorFilter(createColorFilter(this.defaultColor))
    }

    private fun resolveColor(@n_2 color: Int): Int {
        return d.e(this.context, color)
    }

    private fun createColorFilter(@l color: Int): PorterDuffColorFilter {
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // A disabled view that is pressed falls through to the default color, not the disabled
        // color.
        if (this.isEnabled && pressed) {
            this.setColorFilter(this.createColorFilter(this.pressedColor))
        } else if (!pressed && this.isSelected) {
            this.setColorFilter(this.createColorFilter(this.selectColor))
        } else {
            this.setColorFilter(this.createColorFilter(this.defaultColor))
        }

    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // When disabled, the disabled color wins over the selected color.
        if (this.isEnabled && selected) {
            this.setColorFilter(this.createColorFilter(this.selectColor))
        } else if (!this.isEnabled) {
            this.setColorFilter(this.createColorFilter(this.nonEnabledColor))
        } else {
            this.setColorFilter(this.createColorFilter(this.defaultColor))
        }

    }

    fun setDefaultColorRes(@n_2 defaultColorRes: Int) {
        this.defaultColorRes = defaultColorRes
        // This only stores the color. The current filter stays until the next pressed, selected or
        // enabled change.
        this.defaultColor = this.resolveColor(this.defaultColorRes)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The disabled state is checked first, so it overrides selection.
        if (!this.isEnabled) {
            this.setColorFilter(this.createColorFilter(this.nonEnabledColor))
        } else if (this.isSelected) {
            this.setColorFilter(this.createColorFilter(this.selectColor))
        } else {
            this.setColorFilter(this.createColorFilter(this.defaultColor))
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
