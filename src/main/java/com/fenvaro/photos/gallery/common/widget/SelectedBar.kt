/*
 * Inflates its own layout and forwards taps to a single SelectCallback. The cancel view calls
 * onCancel, and the select-all view calls onUnselectAll or onSelectAll depending on its selected
 * state. That state and the count text change only through setAllSelected and setSelectCount,
 * never on a tap. The owner must therefore keep them in step with its selection.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvaro.photos.gallery.common.R

/** The select-mode bar of the CGallery screens: cancel, the count, select all or none. */
class SelectedBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface SelectCallback {
        fun onSelectAll()
        fun onCancel()
        fun onUnselectAll()
    }

    private val countView: TextView
    private val selectAll: ImageView
    /**
     * Null until setSelectCallback is called, so taps before that do nothing.
     */
    private var callback: SelectCallback? = null

    init {
        View.inflate(context, R.layout.view_selected_bar, this)
        countView = findViewById(R.id.selected_bar_count)
        selectAll = findViewById(R.id.selected_bar_all)
        findViewById<View>(R.id.selected_bar_cancel).setOnClickListener { callback?.onCancel() }
        selectAll.setOnClickListener {
            if (selectAll.isSelected) callback?.onUnselectAll() else callback?.onSelectAll()
        }
    }

    fun setSelectCallback(callback: SelectCallback) {
        this.callback = callback
    }

    fun setSelectCount(count: Int) {
        countView.text = context.getString(R.string.other_project_music_eq_selected_s, count.toString())
    }

    fun setAllSelected(allSelected: Boolean) {
        selectAll.isSelected = allSelected
    }
}
