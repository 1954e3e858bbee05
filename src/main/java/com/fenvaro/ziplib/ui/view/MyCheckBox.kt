/*
 * A check box whose box tint is set in code from two app colors, so every constructor path gets
 * the same coloring.
 */
package com.fenvaro.ziplib.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.fenvaro.ziplib.R

class MyCheckBox : AppCompatCheckBox {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // State sets are matched in order: checked takes the first color and not-checked the
        // second, so the two arrays must keep the same length and order.
        val checkBoxStateList = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        //设置点击和未点击颜色
        val checkBoxColorArray = intArrayOf(
            resources.getColor(R.color.app_accent_text_color),
            resources.getColor(R.color.item_sub_title_text_color2)
        )
        //设置到checkbox上
        this.buttonTintList = ColorStateList(checkBoxStateList, checkBoxColorArray)
    }


}
