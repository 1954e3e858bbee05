// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the members the LAN screens
// call, showing the popup in a PopupWindow at its anchor or in a dialog at the bottom.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView

object XPopup {
    class Builder(private val context: Context) {
        private var atView: View? = null
        private var offsetX = 0
        private var offsetY = 0
        private var hasShadowBg = true

        fun atView(view: View) = apply { atView = view }
        fun offsetX(x: Int) = apply { offsetX = x }
        fun offsetY(y: Int) = apply { offsetY = y }
        fun hasShadowBg(shadow: Boolean) = apply { hasShadowBg = shadow }

        fun asCustom(popup: BasePopupView): BasePopupView = popup.also {
            it.atView = atView
            it.offsetX = offsetX
            it.offsetY = offsetY
            it.hasShadowBg = hasShadowBg
        }
    }
}
