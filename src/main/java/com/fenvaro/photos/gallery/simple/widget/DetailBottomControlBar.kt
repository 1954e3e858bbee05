/*
 * Inflates its own layout while it is being built and sends taps on the share, edit, delete and
 * more containers to an optional BottomControlCallback. A subclass can swap in another layout
 * through getLayoutID, but that layout must hold all five looked-up ids, since each result is
 * stored in a non-null val.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fenvaro.photos.gallery.simple.R
import callback.BottomControlCallback

open class DetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mShareLayout: ViewGroup

    val mEditLayout: ViewGroup

    val mEditAdIcon: View

    val mDeleteLayout: ViewGroup

    val mMoreLayout: ViewGroup
    /**
     * One listener serves all four containers and picks the action by view id; in the more branch
     * v cannot be null, because its id matched.
     */
    private val clickListener: OnClickListener = OnClickListener { v: View? ->
        when (v?.id) {
            R.id.bottom_control_share -> mCallback?.onShareClick()
            R.id.bottom_control_edit -> mCallback?.onEditClick()
            R.id.bottom_control_delete -> mCallback?.onDeleteClick()
            R.id.bottom_control_more -> mCallback?.onMoreClick(v!!)
        }
    }

    /**
     * getLayoutID is an open call made during construction, so an override runs before the
     * subclass's own fields are set and should return a constant.
     */
    init {
        View.inflate(context, getLayoutID(), this)
        mShareLayout = findViewById(R.id.bottom_control_share)
        mShareLayout.setOnClickListener(clickListener)
        mEditLayout = findViewById(R.id.bottom_control_edit)
        mEditLayout.setOnClickListener(clickListener)
        mEditAdIcon = findViewById(R.id.bottom_control_edit_ad_icon)
        mDeleteLayout = findViewById(R.id.bottom_control_delete)
        mDeleteLayout.setOnClickListener(clickListener)
        mMoreLayout = findViewById(R.id.bottom_control_more)
        mMoreLayout.setOnClickListener(clickListener)
    }

    /**
     * This is read only at click time, so it may be set at any point after construction; while it
     * is null, taps do nothing.
     */
    var mCallback: BottomControlCallback? = null

    open fun getLayoutID() : Int = R.layout.view_bottom_controll_bar
}
