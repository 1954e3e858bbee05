/*
 * A top bar that shows a selection count in its title and sends cancel, select-all and
 * deselect-all clicks to a SelectTopCallback. onFinishInflate looks up the title and both buttons
 * among the inflated children and routes both buttons' clicks through onClick. The host sends
 * state in through setSelectCount, setSelectAllSelected, hideTitle and updateIcons, and each of
 * these needs inflation to have finished first.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.simple.R
import callback.SelectTopCallback

class SelectTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * These are set in onFinishInflate; any method that reads them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: AppCompatTextView
    private lateinit var btnSelectAll: AppCompatImageView
    private lateinit var btnCancel: AppCompatImageView

    var selectCallback: SelectTopCallback? = null

    /**
     * The JvmName keeps this method apart on the JVM from the setter generated for the public
     * selectCallback property, which has the same name and parameter type.
     */
    @JvmName("bindSelectCallback")
    fun setSelectCallback(callback: SelectTopCallback?) {
        selectCallback = callback
    }

    fun updateIcons() {
        btnCancel.setImageResource(R.drawable.common_ic_cancel)
        btnSelectAll.setImageResource(R.drawable.ic_select_all_btn)
    }

    fun hideTitle() {
        title.visibility = GONE
    }

    /**
     * onClick reads this flag to choose between select-all and deselect-all, so the host must call
     * this with true once everything is selected.
     */
    fun setSelectAllSelected(selectAll: Boolean) {
        btnSelectAll.isSelected = selectAll
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_cancel -> {
                selectCallback?.onCancel()
            }
            R.id.select_all -> {
                // A selected button means everything is selected, so a click clears the selection
                if (btnSelectAll.isSelected) {
                    btnSelectAll.isSelected = false
                    selectCallback?.onDeselectAll()
                } else {
                    // The button stays unselected here; it turns selected only when the host calls
                    // setSelectAllSelected.
                    selectCallback?.onSelectAll()
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.select_title)
        btnSelectAll = findViewById(R.id.select_all)
        btnCancel = findViewById(R.id.select_cancel)
        // Both buttons share this view's onClick, which tells them apart by id.
        btnCancel.setOnClickListener(this)
        btnSelectAll.setOnClickListener(this)
    }

    fun setSelectCount(count: Int) {
        // The count is passed to the format resource as a string argument, so a count of 3 is
        // passed as "3".
        val string = context.getString(
            com.fenvaro.photos.gallery.base.ui.R.string.other_project_music_eq_selected_s,
            count.toString()
        )
        title.text = string
    }

}
