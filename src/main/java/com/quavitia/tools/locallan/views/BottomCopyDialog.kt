/*
 * Supplies the layout resource that the XPopup BottomPopupView base inflates as the content of a
 * bottom sheet. It also keeps the click listener passed in by the caller, and its show and dismiss
 * hooks do nothing.
 */
package com.quavitia.tools.locallan.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.quavitia.tools.locallan.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class BottomCopyDialog(context: Context, itemOnClickListener: View.OnClickListener) : BottomPopupView(context) {

    private val itemClickListener = itemOnClickListener

    private fun setClickListener(itemOnClickListener: OnClickListener?){

    }

    override fun getImplLayoutId(): Int {
        return R.layout.bottom_copy_action_btn_lan
    }

    override fun onShow() {
    }

    override fun onDismiss() {
    }
}
