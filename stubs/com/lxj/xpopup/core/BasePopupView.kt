// Stand-in for XPopup's popup views (com.lxj.xpopup.core): see com/lxj/xpopup/XPopup.kt.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var atView: View? = null
    var offsetX = 0
    var offsetY = 0
    var hasShadowBg = true
    private var created = false

    protected abstract fun getImplLayoutId(): Int

    protected open fun onCreate() {}
    protected open fun onShow() {}
    protected open fun onDismiss() {}

    open fun show(): BasePopupView {
        if (!created) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            created = true
            onCreate()
        }
        (parent as? ViewGroup)?.removeView(this)
        display()
        onShow()
        return this
    }

    protected abstract fun display()

    open fun dismiss() {
        close()
        onDismiss()
    }

    protected abstract fun close()
}

/** Shown next to the view it is attached at. */
abstract class AttachPopupView(context: Context) : BasePopupView(context) {
    private var window: PopupWindow? = null

    override fun display() {
        val popup = PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Closing by an outside tap or the back key skips onDismiss here, unlike XPopup, which
        // calls it on every dismissal.
        popup.setOnDismissListener { window = null }
        window = popup
        val anchor = atView
        if (anchor != null) popup.showAsDropDown(anchor, offsetX, offsetY) else popup.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    override fun close() {
        window?.dismiss()
        window = null
    }
}

/** Shown at the bottom of the screen. */
abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    private var dialog: Dialog? = null

    override fun display() {
        // A back press or outside tap closes this dialog without onDismiss, which XPopup would
        // call.
        val shown = Dialog(context)
        shown.setContentView(this)
        shown.window?.setGravity(Gravity.BOTTOM)
        if (!hasShadowBg) shown.window?.setDimAmount(0f)
        dialog = shown
        shown.show()
    }

    override fun close() {
        dialog?.dismiss()
        dialog = null
    }
}
