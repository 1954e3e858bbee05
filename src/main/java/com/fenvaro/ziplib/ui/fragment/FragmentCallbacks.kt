/*
 * Gives picker pages selection callbacks that do nothing by default; onSelectChanged forwards its
 * arguments unchanged to onTransferData, so overriding only the latter receives both kinds of
 * events.
 */
package com.fenvaro.ziplib.ui.fragment

import com.fenvaro.ziplib.ui.view.SelectIconView

/** Told when an item of the picker is selected or unselected (with the icon to animate, if any). */
interface FragmentCallbacks {
    fun onTransferData(animationEnable: Boolean, iconView: SelectIconView?, transferData: Any?) {}

    /** An item's pick changed: by default it is handed on like [onTransferData]. */
    fun onSelectChanged(toEnd: Boolean, selectIconView: SelectIconView?, data: Any?) =
        onTransferData(toEnd, selectIconView, data)
}
