/*
 * Binds the LAN screen's layout by looking each view up once from the root and exposing it as a
 * field, while two flags, hasDevice and isWifiState, decide which of three panels shows. Every
 * write to either flag recomputes all three visibilities together, so no two panels ever show at
 * once, whatever order the flags are set in. The title bar gets its own plain holder that only
 * looks up views under the view found as its root. Scan clicks reach two buttons through one
 * setter.
 */
package com.quavitia.tools.locallan.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.quavitia.tools.locallan.R

/** fragment_local_lan: the device list, or the no-Wi-Fi view, or the empty view with the scan button. */
class FragmentLocalLanBinding(component: DataBindingComponent?, root: View) : LanDataBinding(component, root) {
    val layoutTitleBar = LayoutTitleBarBinding(root.findViewById(R.id.layout_title_bar))
    val rvDevicesLan: RecyclerView = root.findViewById(R.id.rv_devices_lan)
    val btnDeviceScanLan: TextView = root.findViewById(R.id.btn_device_scan_lan)
    val layoutBottomToolbar: View = root.findViewById(R.id.layout_bottom_toolbar)
    val btnSelect: View = root.findViewById(R.id.btn_select)
    val ivSelect: ImageView = root.findViewById(R.id.iv_select)
    val tvSelect: TextView = root.findViewById(R.id.tv_select)
    val btnEdit: View = root.findViewById(R.id.btn_edit)
    val ivEdit: ImageView = root.findViewById(R.id.iv_edit)
    val tvEdit: TextView = root.findViewById(R.id.tv_edit)
    val btnDelete: View = root.findViewById(R.id.btn_delete)
    val ivDelete: ImageView = root.findViewById(R.id.iv_delete)
    val tvDelete: TextView = root.findViewById(R.id.tv_delete)
    private val layoutNoWifi: View = root.findViewById(R.id.layout_no_wifi)
    private val layoutEmpty: View = root.findViewById(R.id.layout_empty_lan)
    private val btnWifiSetting: View = root.findViewById(R.id.btn_wifi_setting_lan)
    private val btnScanEmpty: View = root.findViewById(R.id.btn_scan_empty_lan)

    /**
     * Set after the list's content changes: true shows the list (while on Wi-Fi), false shows the
     * empty view with its scan button.
     */
    var hasDevice = false
        set(value) {
            field = value
            showState()
        }
    var isWifiState = false
        set(value) {
            field = value
            showState()
        }

    /**
     * Runs after the view fields above are assigned, since Kotlin initializes in declaration
     * order; placed above them, showState would read unassigned views. With both flags false, the
     * no-Wi-Fi view shows first.
     */
    init {
        showState()
    }

    /**
     * Wi-Fi off shows only the no-Wi-Fi view, whatever hasDevice says. Wi-Fi on with hasDevice
     * true shows only the list; Wi-Fi on with hasDevice false shows only the empty view.
     */
    private fun showState() {
        layoutNoWifi.visibility = if (isWifiState) View.GONE else View.VISIBLE
        rvDevicesLan.visibility = if (isWifiState && hasDevice) View.VISIBLE else View.GONE
        layoutEmpty.visibility = if (isWifiState && !hasDevice) View.VISIBLE else View.GONE
    }

    fun setOnWifiSettingClick(listener: View.OnClickListener) = btnWifiSetting.setOnClickListener(listener)

    /**
     * One listener serves both scan buttons, the toolbar one and the one in the empty view, so
     * either starts the same scan.
     */
    fun setOnScanClick(listener: View.OnClickListener) {
        btnDeviceScanLan.setOnClickListener(listener)
        btnScanEmpty.setOnClickListener(listener)
    }
}

/** The LAN screen's title bar, with its select-mode half. */
class LayoutTitleBarBinding(val root: View) {
    val tvTitleLan: TextView = root.findViewById(R.id.tv_title_lan)
    val btnBack: View = root.findViewById(R.id.btn_back)
    val ivClear: View = root.findViewById(R.id.iv_clear)
    val btnAdd: View = root.findViewById(R.id.btn_add)
    val ivActionDevicesRvType: ImageView = root.findViewById(R.id.iv_action_devices_rv_type)
    val btnSelectMode: View = root.findViewById(R.id.btn_select_mode)
    val llSelectMode: LinearLayout = root.findViewById(R.id.ll_select_mode)
    val btnCancelSelect: View = root.findViewById(R.id.btn_cancel_select)
    val tvSelectCount: TextView = root.findViewById(R.id.tv_select_count)
    val ivSelectAll: ImageView = root.findViewById(R.id.iv_select_all)
    val layoutContainer: ViewGroup = root.findViewById(R.id.layout_container)
}
