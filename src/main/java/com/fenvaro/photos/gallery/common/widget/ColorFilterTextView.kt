/*
 * Tints a text view's compound drawables, not its text, with one of four colors chosen by its
 * pressed, selected and enabled state. Colors are held as pairs of resource id and resolved int.
 * Every state hook passes the matching int to a private setColorFilter overload. That overload
 * builds one SRC_ATOP filter and attaches it to each compound drawable that exists. Drawables
 * present at construction get the default color from the init block, and ones assigned later stay
 * unfiltered until the next state change. The color setters only store values and do not reapply
 * the filter.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.common.R
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class ColorFilterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    @ColorRes
    private var defaultColorRes = R.color.image_view_color_filter_default
    /**
     * Resolved in a field initializer, which runs after the superclass constructor has set
     * context.
     */
    @ColorInt
    private var defaultColor: Int = this.resolveColor(defaultColorRes)
    @ColorRes
    private var selectColorRes = R.color.image_view_color_filter_selected
    @ColorInt
    private var selectColor: Int = this.resolveColor(selectColorRes)
    @ColorRes
    private var nonEnabledColorRes = R.color.image_view_color_filter_nonEnabled
    @ColorInt
    private var nonEnabledColor: Int = this.resolveColor(nonEnabledColorRes)
    @ColorRes
    private var pressedColorRes = R.color.image_view_color_filter_pressed
    @ColorInt
    private var pressedColor: Int = this.resolveColor(pressedColorRes)

    /**
     * Field initializers above have run by now, so defaultColor holds a resolved color.
     */
    init {
        this.setColorFilter(this.defaultColor)
    }

    private fun resolveColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(this.context, colorRes)
    }

    private fun createColorFilter(@ColorInt color: Int): PorterDuffColorFilter {
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * getCompoundDrawables gives the slots in the order left, top, right, bottom. An empty slot is
     * null and the safe call skips it, so a view with no drawables is left untouched. One filter
     * instance is shared by every drawable it is applied to.
     */
    private fun setColorFilter(@ColorInt color: Int) {
        val filter = createColorFilter(color)
        (if (this.getCompoundDrawables()[0] != null) this.getCompoundDrawables()[0] else null)?.setColorFilter(filter)
        (if (this.getCompoundDrawables()[1] != null) this.getCompoundDrawables()[1] else null)?.setColorFilter(filter)
        (if (this.getCompoundDrawables()[2] != null) this.getCompoundDrawables()[2] else null)?.setColorFilter(filter)
        (if (this.getCompoundDrawables()[3] != null) this.getCompoundDrawables()[3] else null)?.setColorFilter(filter)
    }

    /**
     * A press on a disabled view shows the non-enabled color here. Example: an enabled, selected
     * view that is pressed and then released shows the pressed color, then the select color.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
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

    /**
     * A disabled state overrides selection, so selecting a disabled view yields the non-enabled
     * color.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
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

    /**
     * Like the other color setters, this only updates stored values. The new color appears once a
     * state hook such as setEnabled or a press change runs.
     */
    fun setDefaultColorRes(@ColorRes defaultColorRes: Int) {
        this.defaultColorRes = defaultColorRes
        this.defaultColor = this.resolveColor(this.defaultColorRes)
    }

    /**
     * Priority runs disabled, then selected, then default. isEnabled is read after super, so it
     * reflects the value just set.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!this.isEnabled) {
            this.setColorFilter(this.nonEnabledColor)
        } else if (this.isSelected) {
            this.setColorFilter(this.selectColor)
        } else {
            this.setColorFilter(this.defaultColor)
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
