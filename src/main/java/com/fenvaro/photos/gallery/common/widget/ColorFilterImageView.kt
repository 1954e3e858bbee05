/*
 * Tints an image view's drawable with one of four colors, chosen by its pressed, selected and
 * enabled state. Each color is kept as a resource id plus the resolved color int. The setters
 * resolve the int at once through the view's context. Each state hook builds a fresh SRC_ATOP
 * filter from the matching int. The default filter is applied once at construction. A setter only
 * stores the new value, so the change shows after the next pressed, selected or enabled change.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.common.R
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class ColorFilterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    @ColorRes
    private var defaultColorRes = R.color.image_view_color_filter_default
    /**
     * Resolved in a field initializer, which runs after the superclass constructor has set
     * context; the init block below reads this value, so it must stay declared above it.
     */
    @ColorInt
    private var defaultColor: Int = resolveColor(defaultColorRes)
    @ColorRes
    private var selectColorRes = R.color.image_view_color_filter_selected
    @ColorInt
    private var selectColor: Int = resolveColor(selectColorRes)
    @ColorRes
    private var nonEnabledColorRes = R.color.image_view_color_filter_nonEnabled
    @ColorInt
    private var nonEnabledColor: Int = resolveColor(nonEnabledColorRes)
    @ColorRes
    private var pressedColorRes = R.color.image_view_color_filter_pressed
    @ColorInt
    private var pressedColor: Int = resolveColor(pressedColorRes)

    /**
     * Runs after every field initializer, so defaultColor already holds a resolved color here.
     */
    init {
        this.setColorFilter(createColorFilter(this.defaultColor))
    }

    private fun resolveColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(this.context, color)
    }

    /**
     * SRC_ATOP paints the color only where the drawable already has pixels and keeps the
     * drawable's alpha, so transparent areas stay transparent.
     */
    private fun createColorFilter(@ColorInt color: Int): PorterDuffColorFilter {
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Precedence: a press on an enabled view shows the pressed color, and on release a selected
     * view returns to the select color. Every other case falls back to the default color,
     * including a press on a disabled view.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        if (this.isEnabled && pressed) {
            this.setColorFilter(this.createColorFilter(this.pressedColor))
        } else if (!pressed && this.isSelected) {
            this.setColorFilter(this.createColorFilter(this.selectColor))
        } else {
            this.setColorFilter(this.createColorFilter(this.defaultColor))
        }

    }

    /**
     * Example: selecting a disabled view gives the non-enabled color, not the select color, and
     * deselecting an enabled view gives the default color.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (this.isEnabled && selected) {
            this.setColorFilter(this.createColorFilter(this.selectColor))
        } else if (!this.isEnabled) {
            this.setColorFilter(this.createColorFilter(this.nonEnabledColor))
        } else {
            this.setColorFilter(this.createColorFilter(this.defaultColor))
        }

    }

    /**
     * This setter and the three below only store the id and its resolved int. The filter on screen
     * stays as it is until one of the state hooks runs again.
     */
    fun setDefaultColorRes(@ColorRes defaultColorRes: Int) {
        this.defaultColorRes = defaultColorRes
        this.defaultColor = this.resolveColor(this.defaultColorRes)
    }

    /**
     * isEnabled is read after super, so the branch sees the new value. Here a disabled state ranks
     * above selection.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!this.isEnabled) {
            this.setColorFilter(this.createColorFilter(this.nonEnabledColor))
        } else if (this.isSelected) {
            this.setColorFilter(this.createColorFilter(this.selectColor))
        } else {
            this.setColorFilter(this.createColorFilter(this.defaultColor))
        }

    }

    fun setNonEnabledColorRes(@ColorRes nonEnabledColorRes: Int) {
        this.nonEnabledColorRes = nonEnabledColorRes
        this.nonEnabledColor = this.resolveColor(this.nonEnabledColorRes)
    }

    fun setPressedColorRes(@ColorRes pressedColorRes: Int) {
        this.pressedColorRes = pressedColorRes
        this.pressedColor = this.resolveColor(this.pressedColorRes)
    }

    fun setSelectColorRes(@ColorRes selectColorRes: Int) {
        this.selectColorRes = selectColorRes
        this.selectColor = this.resolveColor(this.selectColorRes)
    }
}
