/*
 * A bottom bar for selection mode that sends share and delete taps to an optional callback and
 * enables or disables its controls from a selection count. Its views are looked up in
 * onFinishInflate, so updateButtonsEnabled must not run before inflation finishes.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fenvaro.photos.gallery.simple.R
import callback.BottomControlCallback

class CutoutSelectBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var mShareLayout: View
    private lateinit var mDeleteLayout: View
    private lateinit var mShareBtn: View
    private lateinit var mDeleteBtn: View
    var mCallback: BottomControlCallback? = null

    /**
     * Zero disables all four views and any other count, even a negative one, enables them; calling
     * this before onFinishInflate throws, because the lateinit fields are still unset.
     */
    fun updateButtonsEnabled(selectedCount: Int) {
        val enabled = selectedCount != 0
        mShareBtn.isEnabled = enabled
        mDeleteBtn.isEnabled = enabled
        mShareLayout.isEnabled = enabled
        mDeleteLayout.isEnabled = enabled
    }

    /**
     * Only the two container layouts have this listener, so taps land here under their ids; with
     * no callback set, the tap is dropped.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_share -> mCallback?.onShareClick()
            R.id.select_delete -> mCallback?.onDeleteClick()
        }
    }

    /**
     * The containers take the clicks, while the inner buttons are looked up only so that their
     * enabled state can be toggled.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById(R.id.select_share)
        mDeleteLayout = findViewById(R.id.select_delete)
        mShareLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        mShareBtn = findViewById(R.id.select_share_btn)
        mDeleteBtn = findViewById(R.id.select_delete_btn)
    }

}
