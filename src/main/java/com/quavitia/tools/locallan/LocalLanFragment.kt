/*
 * Shows saved SMB connections and devices found by a LAN scan in one list, and lets the user scan,
 * connect, select, edit, delete and open a share. Saved-connection data and folderListLiveData
 * each rebuild a flat item list into itemsLiveData, and the adapter renders it; during a scan,
 * deviceCallback adds devices to scannedDevices and pushes them to the adapter directly or through
 * folderListLiveData. When the scan ends, stopScan or onFinish sorts the list and publishes it.
 * The flags searching, isClearing and isConnecting coordinate these paths. binding and
 * lanDeviceAdapter must exist, as set up in onCreateView, before any observer or scan callback
 * runs.
 */
package com.quavitia.tools.locallan

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quavitia.tools.locallan.adapters.LanDeviceAdapter
import com.quavitia.tools.locallan.databinding.FragmentLocalLanBinding
import com.quavitia.tools.locallan.databinding.LayoutTitleBarBinding
import com.quavitia.tools.locallan.models.ConnectedHeader
import com.quavitia.tools.locallan.models.DeviceHeader
import com.quavitia.tools.locallan.models.LanDevice
import com.quavitia.tools.locallan.models.LanEntity
import com.quavitia.tools.locallan.models.LanItem
import com.quavitia.tools.locallan.utilities.CifsContextHolder
import com.quavitia.tools.locallan.utilities.FileMenuHelper
import com.quavitia.tools.locallan.utilities.FragmentCallbacks
import com.quavitia.tools.locallan.utilities.LanScanner
import com.quavitia.tools.locallan.utilities.SmbContextStore
import com.quavitia.tools.locallan.utilities.SmbUtils
import com.quavitia.tools.locallan.utilities.VIEW_TYPE_GRID
import com.quavitia.tools.locallan.utilities.VpnChecker
import com.quavitia.tools.locallan.utilities.getLayoutType
import com.quavitia.tools.locallan.utilities.hideKeyboard
import com.quavitia.tools.locallan.utilities.setupRecycler
import com.quavitia.tools.locallan.utilities.showToast
import com.quavitia.tools.locallan.viewmodels.LocalLanViewModel
import com.quavitia.tools.locallan.views.ConfirmDialogs
import com.quavitia.tools.locallan.views.ConnectDialogBuilder
import com.quavitia.tools.locallan.views.DeviceDialogBuilder
import com.quavitia.tools.locallan.views.DeviceInfoDialog
import com.quavitia.tools.locallan.views.ProgressDialogBuilder
import com.quavitia.tools.locallan.views.ScanWaitDialog
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the scan and selection state for one screen, while the view model comes from the activity
 * and outlives this fragment's view.
 */
class LocalLanFragment : Fragment() {

    private lateinit var binding: FragmentLocalLanBinding
    lateinit var lanDeviceAdapter: LanDeviceAdapter
    /**
     * Scoped to the activity, so other fragments in the same activity get this same instance;
     * being lazy, it must first be read after the fragment is attached.
     */
    val viewModel: LocalLanViewModel by lazy {
        ViewModelProvider(requireActivity())[LocalLanViewModel::class.java]
    }

    /**
     * Set by openVpnSettings and read once in onResume to retry the scan after the user comes back
     * from the VPN settings.
     */
    var vpnSettingsOpened = false
    /**
     * Stops smbConnect from starting a second attempt while one is running; cleared when the
     * attempt is cancelled or one second after its result.
     */
    var isConnecting = false
    var hasScanned = false
    /**
     * While true, rebuilt lists leave out scanned devices; scanDevices resets it, and so does the
     * folder observer during a search.
     */
    var isClearing = false
    var connectDialog: AlertDialog? = null
    var deviceDialog: AlertDialog? = null
    var scanDialog: AlertDialog? = null
    var scanWaitDialog: ScanWaitDialog? = null
    /**
     * Allows at most one automatic scan, made when the first item list emitted is empty.
     */
    var firstScan = true
    /**
     * Counts scan callbacks from 1; updateScanProgress treats 255 as 100 percent.
     */
    var scanProgress = 1
    /**
     * stopScan and onFinish assign this list as folderListLiveData's value, so both can then hold
     * the same list object until scanDevices replaces it.
     */
    var scannedDevices: MutableList<LanDevice> = ArrayList() // 扫描到的设备列表

    // 网络状态广播
    var receiver: BroadcastReceiver? = null

    // 按钮点击时间，防止连续点击
    private var lastClickTime = 0L

    /**
     * The binding must be inflated before the adapter is built, and the adapter before
     * observeData, because the observers call setList on it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        printSmbInfo()

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_local_lan, container, false)
        binding.setOnWifiSettingClick {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.setOnScanClick {
            startScan()
        }

        // TitleBar
        val titleBar = binding.layoutTitleBar
        titleBar.tvTitleLan.text = resources.getString(R.string.lan_lan)
        titleBar.btnBack.setOnClickListener { onBackClick(it) }
        titleBar.ivClear.visibility = View.VISIBLE
        titleBar.btnCancelSelect.setOnClickListener { onCancelSelect(it) }
        titleBar.ivActionDevicesRvType.setOnClickListener { onViewTypeButtonClick(titleBar, binding, it) }
        titleBar.btnAdd.setOnClickListener { onAddDeviceClick(it) }
        titleBar.ivSelectAll.setOnClickListener { onSelectAllToggle(titleBar, it) }

        // Buttons
        binding.btnSelect.setOnClickListener { onSelectClick(it) }
        binding.btnDelete.setOnClickListener { onDeleteClick(it) }
        binding.btnEdit.setOnClickListener { onEditClick(it) }

        // List
        binding.rvDevicesLan.layoutManager = GridLayoutManager(context, 4)
        // The callbacks are lambdas that read lanDeviceAdapter only when invoked, after this
        // assignment; onToggleSelectMode passes the adapter's current select mode along.
        lanDeviceAdapter = LanDeviceAdapter(
            viewModel = viewModel,
            onToggleSelectMode = { isChangeState -> updateSelectionState(lanDeviceAdapter.isSelectMode, isChangeState) },
            getLayoutType = { getLayoutType(context) },
            onItemAction = { view, item, position -> onItemAction(view, item, position) }
        )

        // TypeButton icon
        updateViewTypeIcon(binding.layoutTitleBar.ivActionDevicesRvType)
        (binding.rvDevicesLan.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Inflated against the RecyclerView without attaching it, so the footer gets the list's
        // layout params and the adapter can add it itself.
        val footView = LayoutInflater.from(activity).inflate(R.layout.layout_foot_lan, binding.rvDevicesLan, false)
        lanDeviceAdapter.addFooterView(footView)
        binding.rvDevicesLan.adapter = lanDeviceAdapter

        // The adapter is set before this call.
        binding.rvDevicesLan.setupRecycler()

        // 添加返回键拦截
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // In select mode a back press only leaves select mode; otherwise the callback disables
            // itself so that the activity's onBackPressed goes to the next handler instead of
            // coming back here.
            override fun handleOnBackPressed() {
                if (lanDeviceAdapter.isSelectMode) {
                    // 如果处于多选模式，则退出多选模式
                    lanDeviceAdapter.exitSelectMode()
                } else {
                    if (isEnabled) {
                        // 禁用此回调以避免递归调用
                        isEnabled = false
                        // 停止扫描
                        stopScan(true)
                        requireActivity().onBackPressed()
                        // The shared path is reset only after leaving, so the next entry starts
                        // with an empty path.
                        CifsContextHolder.setPath("")
                    }
                }
            }
        })

        observeData(lanDeviceAdapter, binding)
        // The views that FileMenuHelper puts in the title bar container are removed again in
        // onDestroyView.
        attachContainer()

        return binding.root
    }

    private fun attachContainer() {
        activity?.let {
            FileMenuHelper.attachTo(it, this, binding.layoutTitleBar.layoutContainer)
        }
    }

    /**
     * Dispatches on the id of the clicked view: a device row and a section title both go to
     * onItemClick, and the clear icon drops the scanned devices from the list.
     */
    private fun onItemAction(view: View, item: LanItem, position: Int) {
        when (view.id) {
            R.id.layout_root_item_device -> onItemClick(item, position)
            R.id.layout_root_title -> onItemClick(item, position)
            R.id.iv_clear -> clearDevices()
        }
    }

    /**
     * A scanned device opens the credentials dialog, while a saved entry connects straight away
     * with its stored credentials.
     */
    fun onItemClick(item: LanItem, position: Int) {
        when (item) {
            is LanDevice -> showDeviceDialog(item.name, item.ip)
            is LanEntity -> smbConnect(item.ip, item.username, item.password, item.name, isMyConnect = true)
            is ConnectedHeader -> {
                // Flipping the flag and reposting the unchanged folder list makes the folder
                // observer run again, and it lists a header's children only while the flag is
                // false.
                viewModel.connected.expanded = !viewModel.connected.expanded
                viewModel.folderListLiveData.postValue(viewModel.folderListLiveData.value) // 触发UI更新
            }
            is DeviceHeader -> {
                viewModel.deviceHeader.expanded = !viewModel.deviceHeader.expanded
                viewModel.folderListLiveData.postValue(viewModel.folderListLiveData.value) // 触发UI更新
            }
        }
    }

    /**
     * 监听已连接设备、扫描设备和列表数据
     */
    @SuppressLint("SetTextI18n")
    fun observeData(adapter: LanDeviceAdapter, binding: FragmentLocalLanBinding) {
        // Both source observers are only attached when a context exists, while the items observer
        // is attached in every case.
        context?.let { context ->
            viewModel.loadConnectInfoLiveData(context).observe(viewLifecycleOwner) { list ->
                viewModel.connectInfos = list
                // Builds the list from the newest saved connections and publishes it only while
                // the connected header's flag is false.
                val items = ArrayList<LanItem>()
                // 显示已连接设备
                if (list.isNotEmpty()) {
                    // The header's name is the count in brackets, so three saved entries give
                    // "(3)".
                    viewModel.connected.name = "(" + viewModel.connectInfos.size + ")"
                    items.add(viewModel.connected)
                    items.addAll(viewModel.connectInfos)
                }
                // During a scan the live scannedDevices list is used; otherwise the last published
                // folder list is used, unless clearDevices has hidden it.
                if (viewModel.searching) {
                    if (scannedDevices.size > 0) {
                        items.add(viewModel.deviceHeader)
                        items.addAll(scannedDevices)
                    }
                } else if (!isClearing) {
                    val devices = viewModel.folderListLiveData.value
                    if (!devices.isNullOrEmpty()) {
                        items.add(viewModel.deviceHeader)
                        items.addAll(devices)
                    }
                }
                if (!viewModel.connected.expanded) {
                    viewModel.itemsLiveData.value = items
                }
            }
            // Rebuilds the list whenever the device list changes, leaving out the children of any
            // header whose expanded flag is true.
            viewModel.folderListLiveData.observe(viewLifecycleOwner) { list ->
                val items = ArrayList<LanItem>()
                if (viewModel.connectInfos.isNotEmpty()) {
                    items.add(viewModel.connected)
                    if (!viewModel.connected.expanded) {
                        items.addAll(viewModel.connectInfos)
                    }
                }
                if (viewModel.searching) {
                    // During a search the first emission after clearDevices uses up the flag and
                    // shows only the saved connections.
                    if (isClearing) {
                        isClearing = false
                    } else {
                        if (scannedDevices.isNotEmpty()) {
                            items.add(viewModel.deviceHeader)
                        }
                        if (!viewModel.deviceHeader.expanded) {
                            items.addAll(scannedDevices)
                        }
                    }
                } else if (!isClearing) {
                    if (!list.isNullOrEmpty()) {
                        // Outside a search the header count is refreshed here; during a search
                        // onScan refreshes it.
                        viewModel.deviceHeader.name = "(" + list.size + ")"
                        items.add(viewModel.deviceHeader)
                        if (!viewModel.deviceHeader.expanded) {
                            items.addAll(list)
                        }
                    } else {
                        viewModel.deviceHeader.name = "(0)"
                    }
                }
                viewModel.itemsLiveData.value = items
            }
        }
        // Renders every item list, whichever path published it.
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { list ->
            binding.hasDevice = list.isNotEmpty()
            lanDeviceAdapter.setList(list)
            // 首次进入且列表为空时自动扫描
            if (list.isEmpty() && firstScan) {
                firstScan = false
                startScan()
            }
            // Any emission, even a non-empty one, ends the chance of an automatic scan.
            firstScan = false
        }
        // Runs before any observer emission reaches the view lifecycle, so isWifiState is already
        // set when the automatic scan checks it.
        updateWifiState(binding)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the container that attachContainer filled, so a new view does not start with
        // leftover views.
        binding.layoutTitleBar.layoutContainer.removeAllViews()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume: the receiver is unregistered and set to null so the next resume
        // registers a fresh one.
        receiver?.let {
            activity?.unregisterReceiver(it)
            receiver = null
        }
    }

    override fun onResume() {
        super.onResume()

        val intentFilter = IntentFilter()
        // Registers only when no receiver exists, so there is never a second registration.
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    updateWifiState(binding)
                }
            }
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            activity?.registerReceiver(receiver, intentFilter)
        }

        // 判断返回onResume用户是否打开了VPN设置
        if (binding.isWifiState && vpnSettingsOpened) {
            vpnSettingsOpened = false
            if (!VpnChecker.isVpnConnected() && !viewModel.searching) {
                startScan() // 扫描设备
            }
        }
    }

    /**
     * Switches the title bar between its select-mode button and its select-mode row; the context
     * argument is not read.
     */
    fun toggleSelectMode(context: Context?, selectState: Boolean) {
        if (selectState) {
            binding.layoutTitleBar.btnSelectMode.visibility = View.GONE
            binding.layoutTitleBar.llSelectMode.visibility = View.VISIBLE
        } else {
            binding.layoutTitleBar.btnSelectMode.visibility = View.VISIBLE
            binding.layoutTitleBar.llSelectMode.visibility = View.GONE
        }
    }

    fun clearDevices() {
        // Set before publishing, so later rebuilds by either observer also leave out the scanned
        // devices.
        isClearing = true

        val items = ArrayList<LanItem>()
        // 显示已连接设备
        if (viewModel.connectInfos.isNotEmpty()) {
            viewModel.connected.name = "(" + viewModel.connectInfos.size + ")"
            items.add(viewModel.connected)
            if (!viewModel.connected.expanded) {
                items.addAll(viewModel.connectInfos)
            }
        }

        // Publishes directly to itemsLiveData without touching folderListLiveData, so the scan
        // results are still there for the next rebuild.
        viewModel.itemsLiveData.value = items
    }

    /**
     * Does the same as the back callback, but without disabling it.
     */
    private fun onBackClick(view: View) {
        if (lanDeviceAdapter.isSelectMode) {
            lanDeviceAdapter.exitSelectMode()
        } else {
            // 停止扫描
            stopScan(true)

            // The activity's back dispatcher calls the callback registered in onCreateView while
            // that callback is enabled, so the callback also runs.
            activity?.onBackPressed()
            CifsContextHolder.setPath("")
        }
    }

    private fun onCancelSelect(view: View) {
        lanDeviceAdapter.exitSelectMode()
    }

    private fun onViewTypeButtonClick(titleBar: LayoutTitleBarBinding, binding: FragmentLocalLanBinding, view: View) {
        onViewTypeClick(titleBar.ivActionDevicesRvType, binding.rvDevicesLan)
    }

    private fun onAddDeviceClick(view: View) {
        showConnectDialog()
    }

    /**
     * The icon is set to match the new state here, and updateTitleBar then sets it again from the
     * adapter's state along with the counts.
     */
    private fun onSelectAllToggle(titleBar: LayoutTitleBarBinding, view: View) {
        if (lanDeviceAdapter.isAllSelected) {
            lanDeviceAdapter.deselectAll()
            titleBar.ivSelectAll.setImageResource(R.mipmap.lan_ic_nav_select_all)
        } else {
            lanDeviceAdapter.selectAll()
            titleBar.ivSelectAll.setImageResource(R.mipmap.lan_ic_nav_select_all_active)
        }
        updateTitleBar()
    }

    // 编辑
    private fun onEditClick(view: View) {
        // The edit button is enabled only when exactly one item is selected and it is a saved
        // entry, so this finds that entry.
        for (item in lanDeviceAdapter.selectedItems) {
            if (item is LanEntity) {
                showConnectDialog(item)
                break
            }
        }
    }

    // 设备信息（选中的设备）
    private fun onSelectClick(view: View) {
        // Shows information for the first selected item that is either a saved entry or a scanned
        // device.
        for (item in lanDeviceAdapter.selectedItems) {
            if (item is LanEntity) {
                showDeviceInfoDialog(item.ip, item.name)
                break

            } else if (item is LanDevice) {
                showDeviceInfoDialog(item.ip, item.name)
                break

            }
        }
    }

    private fun onDeleteClick(view: View) {
        // The dialog may be null, in which case nothing is shown and nothing is deleted.
        val dialog = ConfirmDialogs.show(
            context, resources.getString(R.string.lan_delete),
            resources.getString(R.string.lan_sure_to_delete),
            dialogConfirmCallback = { deleteSelected() }
        )
        dialog?.show()
    }

    /**
     * Saved entries are deleted through the view model, and scanned devices are removed from both
     * lists and then reposted; when the two lists are the same object, the second removal finds
     * nothing.
     */
    private fun deleteSelected() {
        context?.let {
            for (entry in lanDeviceAdapter.selectedItems) {
                if (entry is LanEntity) {
                    viewModel.deleteConnectInfo(it, entry)
                } else if (entry is LanDevice) {
                    scannedDevices.remove(entry)
                    viewModel.folderListLiveData.value?.remove(entry)
                    viewModel.folderListLiveData.postValue(viewModel.folderListLiveData.value) // 触发UI更新
                }
            }
        }

        // Runs even when there is no context and nothing was deleted.
        lanDeviceAdapter.exitSelectMode()
    }

    /**
     * Show connect dialog
     */
    fun showConnectDialog(connectInfo: LanEntity? = null) {
        // The dialog is kept in a field so that a successful connection can dismiss it.
        val dialog = ConnectDialogBuilder().build(context, connectInfo) { ipAddress, username, password, rememberPw, deviceName ->
            onConnectConfirm(ipAddress, username, password, rememberPw, deviceName)
        }
        connectDialog = dialog
        dialog?.show()
    }

    /**
     * 连接确认
     */
    private fun onConnectConfirm(ipAddress: String, username: String, password: String, rememberPw: Boolean, deviceName: String) {
        // A blank name falls back to the IP, and a successful manual connection is always saved
        // because isRememberPW is passed as true.
        val deviceName2 = deviceName.ifEmpty { ipAddress }
        smbConnect(ipAddress, username, password, deviceName2, isRememberPW = true, isMyConnect = false)
    }

    /**
     * Show device dialog
     */
    private fun showDeviceDialog(deviceName: String, deviceIp: String) {
        // The remember flag chosen in the dialog is passed on, so a scanned device is saved only
        // if the user asks for that.
        val dialog = DeviceDialogBuilder().build(context, deviceName, deviceIp) { username, password, rememberPW ->
            onDeviceDialogConfirm(deviceIp, deviceName, username, password, rememberPW)
        }
        deviceDialog = dialog
        dialog?.show()
    }

    private fun onDeviceDialogConfirm(deviceIp: String, deviceName: String, username: String, password: String, rememberPW: Boolean) {
        smbConnect(deviceIp, username, password, deviceName, rememberPW)
    }

    /**
     * Show device info dialog
     */
    fun showDeviceInfoDialog(deviceIp: String, deviceName: String) {
        val context = context
        if (context != null) {
            // The dismiss lambda is empty, so closing the dialog has no further effect.
            val dialog = DeviceInfoDialog.create(context, deviceIp, deviceName) { }
            dialog?.show()
        }
    }

    /**
     * 停止扫描
     */
    fun stopScan(isBack: Boolean = false) {
        // 关闭扫描提示框
        scanDialog?.dismiss()
        // searching is cleared before the view model stops the search, so any onScan callbacks
        // still arriving return early.
        scanProgress = 1
        viewModel.searching = false
        lanDeviceAdapter.selectedList.clear() // 清空选中状态
        viewModel.stopSearch()
        // On the way back the button text, the sort, the publish and the toast are skipped because
        // the view is being left.
        if (!isBack) {
            binding.btnDeviceScanLan.text = resources.getString(R.string.lan_scan)
            // 更新UI
            if (scannedDevices.size > 1) scannedDevices.sortWith(IpOctetComparator())
            // Publishes the sorted results by reference, so folderListLiveData and scannedDevices
            // are then the same list.
            viewModel.folderListLiveData.value = scannedDevices

            showToast(context, R.string.lan_scan_end, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 开始扫描Wifi设备
     */
    fun startScan(checkVPN: Boolean = true) {
        // Without Wi-Fi only a toast is shown, and firstScan stays set.
        if (binding.isWifiState) {
            firstScan = false

            // ============ 检查VPN ============
            if (context != null && checkVPN && VpnChecker.isVpnConnected() && !viewModel.searching) {
                // The VPN check is skipped when a search is already running or when onVpnCancel
                // passes checkVPN as false.
                showVpnTip()
                return
            }
            // ============ 检查VPN ============

            if (scanWaitDialog == null) scanWaitDialog = ScanWaitDialog()
            // Stops a second progress dialog from opening over a visible one.
            if (scanDialog?.isShowing == true) return

            // Pressing cancel stops the scan only if more than 1000 ms have passed since the last
            // press; lastClickTime starts at 0, so the first press always stops it.
            scanDialog = scanWaitDialog?.create(context) {
                // 两次点击时间间隔>1秒时，停止扫描
                val time = System.currentTimeMillis()
                if (time - lastClickTime > 1000L) stopScan()
                lastClickTime = time
            }
            updateScanProgress(scanProgress, scanWaitDialog)
            scanDialog?.show()

            // If a search is already running, this only shows the dialog again with the current
            // progress.
            if (!viewModel.searching) {
                scanDevices() // 扫描设备
            }
        } else {
            showToast(context, R.string.lan_no_wifi_title, Toast.LENGTH_SHORT)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateScanProgress(progress: Int, scanWaitDialog: ScanWaitDialog?) {
        // Maps the callback count onto 255 steps: 1 gives 0 percent, 128 gives 50, and anything
        // from 255 up gives 100 because of the clamp below.
        var percent = (progress / 255f * 100).toInt()
        if (percent > 100) percent = 100
        scanWaitDialog?.setProgress(context, percent)
        binding.btnDeviceScanLan.text = resources.getString(R.string.scan_dialog_scanning) + percent + "%"
    }

    /**
     * 连接SMB
     *
     * @param isRememberPW 是否记住密码
     */
    fun smbConnect(
        ipAddress: String,
        username: String,
        password: String,
        deviceName: String,
        isRememberPW: Boolean = false,
        isMyConnect: Boolean = false
    ) {
        // Only exceptions thrown while the attempt is being set up are caught here; code inside
        // the launched coroutine runs later, outside this try.
        try {
            val context = context
            if (context != null) {
                if (viewModel.isWifiConnected(context)) {
                    // A second attempt is dropped silently while the first is still running.
                    if (isConnecting) return
                    isConnecting = true

                    var isCancel = false
                    // Cancelling only sets a local flag; the result still arrives and is then
                    // ignored.
                    val progressDialog = ProgressDialogBuilder().create(context) { isCancel = true }
                    progressDialog?.show()

                    // The result is handled on the main dispatcher so that the dialogs and views
                    // are changed on the UI thread.
                    viewModel.connectToDevice(ipAddress, username, password) { state, smbFile, cifsContext ->
                        CoroutineScope(Dispatchers.Main).launch {
                            progressDialog?.dismiss() // 隐藏加载框
                            val isEdit = lanDeviceAdapter.isSelectMode

                            if (isCancel) {
                                isConnecting = false
                                return@launch
                            }

                            when (state) {
                                0 -> { // 连接成功
                                    // 关闭输入密码窗口
                                    connectDialog?.dismiss()
                                    deviceDialog?.dismiss()

                                    // The same context is stored in both CifsContextHolder and
                                    // SmbContextStore, so code that uses either holder works with
                                    // this connection.
                                    CifsContextHolder.context = cifsContext
                                    if (smbFile != null) {
                                        // Reads the path on the Default dispatcher and then opens
                                        // it in the holder on the main thread.
                                        val path = withContext(Dispatchers.Default) { smbFile.path }
                                        CifsContextHolder.open(path, cifsContext)
                                    }
                                    SmbContextStore.context = cifsContext

                                    var alias = deviceName
                                    if (isRememberPW) {
                                        this@LocalLanFragment.context?.let { ctx ->
                                            // 名称带"/"时转换为"末段@首段"
                                            val parts = deviceName.split("/")
                                            if (parts.size > 1) {
                                                alias = parts.last() + "@" + parts.first()
                                            }
                                            try {
                                                viewModel.addConnectInfo(ctx, alias, ipAddress, username, password)
                                                // Removes the device just saved from the scanned
                                                // list, so it does not show in both sections.
                                                removeDeviceByIp(ipAddress)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }

                                    // Outside select mode the share opens after FileMenuHelper's
                                    // onDone; in select mode the connection only ends select mode.
                                    if (!lanDeviceAdapter.isSelectMode) {
                                        activity?.let {
                                            FileMenuHelper.showMenu(it, object : FragmentCallbacks {
                                                override fun onDone() {
                                                    navigateToServerDetail(smbFile, alias, false)
                                                }
                                            })
                                        }
                                    } else {
                                        lanDeviceAdapter.exitSelectMode()
                                    }
                                }
                                1 -> { // 连接错误
                                    showToast(this@LocalLanFragment.context, R.string.lan_connect_unknown_host)
                                }
                                2 -> { // 账号或密码错误
                                    showToast(this@LocalLanFragment.context, R.string.lan_correct_username_pw)
                                }
                                3 -> { // 不支持匿名访问
                                    showToast(this@LocalLanFragment.context, R.string.lan_connect_no_anonymous)
                                }
                            }
                            // A failed saved entry opens the credentials dialog so the user can
                            // enter them again.
                            if (state != 0 && isMyConnect) {
                                showDeviceDialog(deviceName, ipAddress)
                            }
                            // isConnecting stays set for one more second, so quick repeated taps
                            // do not start another connection.
                            delay(1000)
                            isConnecting = false
                        }
                    }
                } else {
                    Toast.makeText(getContext(), R.string.lan_no_wifi_title, Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeDeviceByIp(ipAddress: String) {
        // Looks only at the published folder list and takes the first device with the same IP.
        val device = viewModel.folderListLiveData.value?.find { it.ip == ipAddress }
        device?.let {
            scannedDevices.remove(it)
            viewModel.folderListLiveData.value?.remove(it)
            viewModel.folderListLiveData.postValue(viewModel.folderListLiveData.value) // 触发UI更新
        }
    }

    /**
     * Does nothing when the file is null; otherwise the file becomes the only selected folder and
     * the current share before navigation.
     */
    fun navigateToServerDetail(rootSmbFile: SmbFile?, shareName: String, clearDeviceNames: Boolean = true) {
        rootSmbFile?.let { file ->
            viewModel.apply {
                selectedFolders.clear()
                selectedFolders.add(file)
                currentShare = file
                // smbConnect passes false here, so the view model's deviceNames are kept.
                if (clearDeviceNames) deviceNames = emptyList()
            }

            val action = LocalLanFragmentDirections.actionToServerDetail(shareName)
            // 延迟500ms后跳转
            lifecycleScope.launch {
                // The wait runs in the fragment's lifecycleScope, so navigation is dropped if the
                // fragment is destroyed first.
                delay(500)
                findNavController().navigate(action)
            }
        }
    }

    fun printSmbInfo() {
        context?.let {
            SmbUtils.getWifiInfo(it).toString()
        }
    }

    /**
     * 更新标题栏
     */
    private fun updateTitleBar() {
        // The counts are shown as selected over total, for example "2/5".
        val selectedCount = lanDeviceAdapter.selectedCount
        val totalCount = lanDeviceAdapter.totalCount
        binding.layoutTitleBar.apply {
            tvSelectCount.text = "$selectedCount/$totalCount"
            if (lanDeviceAdapter.isAllSelected) {
                ivSelectAll.setImageResource(R.mipmap.lan_ic_nav_select_all_active)
            } else {
                ivSelectAll.setImageResource(R.mipmap.lan_ic_nav_select_all)
            }
        }
        // Passing false refreshes only whether the bottom buttons are enabled, without changing
        // which bar is visible.
        updateButtonStates(false)
    }

    private fun updateWifiState(binding: FragmentLocalLanBinding) {
        val context = context ?: return
        // Also used by the broadcast receiver, so the Wi-Fi flag follows changes in connectivity.
        binding.isWifiState = viewModel.isWifiConnected(context)
        // A scan whose dialog is visible is stopped when Wi-Fi drops.
        if (!binding.isWifiState && scanDialog?.isShowing == true) stopScan()
    }

    /**
     * 扫描设备
     */
    fun scanDevices() {
        // Resets the clearing and progress state and marks the search as running before any
        // callback can arrive.
        isClearing = false
        viewModel.searching = true
        scanProgress = 1

        // Clears the old list in place; if it is the same object as scannedDevices, that list is
        // emptied too before being replaced below.
        viewModel.folderListLiveData.value?.clear() // 清空旧列表
        hasScanned = true
        // Resetting the flag makes the scanned devices show under their header.
        viewModel.deviceHeader.expanded = false
        viewModel.folderListLiveData.postValue(viewModel.folderListLiveData.value) // 触发UI更新
        // 扫描设备DeviceCallback
        lifecycleScope.launch(Dispatchers.Default) {
            // A new list is assigned, so a list published earlier is no longer changed by this
            // scan.
            scannedDevices = ArrayList()
            viewModel.registerScanCallback(deviceCallback)
        }
    }

    fun openVpnSettings() {
        // Set before launching, so onResume can retry the scan when the user comes back.
        vpnSettingsOpened = true
        try {
            // The settings screen opens only on API 24 and later; launch failures are printed and
            // not shown to the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val intent = Intent(Settings.ACTION_VPN_SETTINGS)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showVpnTip() {
        val context = context
        if (context != null) {
            // Confirming opens the VPN settings, and dismissing starts the scan without the VPN
            // check.
            val dialog = ConfirmDialogs.show(
                context,
                message = resources.getString(R.string.lan_vpn_tip),
                confirmBtn = resources.getString(R.string.lan_setup),
                dialogConfirmCallback = { openVpnSettings() },
                dialogDismissCallback = { onVpnCancel() }
            )
            dialog?.show()
        }
    }

    private fun onVpnCancel() {
        // 不检查VPN，直接扫描
        startScan(false)
    }

    /**
     * 扫描回调函数
     */
    private val deviceCallback = object : LanScanner.ScanCallback {

        // Each callback raises the progress count, even after the search has stopped, but the list
        // changes only while searching is true.
        override fun onScan(newDevice: LanDevice?, position: Int, state: Int) {
            if (context == null) return
            lifecycleScope.launch(Dispatchers.Main) {
                scanProgress++

                if (!viewModel.searching) return@launch

                updateScanProgress(scanProgress, scanWaitDialog)

                // Only state 0 with a device counts as a find; any other callback only moves the
                // progress on.
                if (state == 0 && newDevice != null) {
                    binding.hasDevice = true
                    // 检查设备是否已在已连接列表中
                    val isConnected: Boolean = viewModel.connectInfos.any { it.ip == newDevice.ip }

                    // A device that is already saved is counted in the progress but not listed
                    // again.
                    if (!isConnected) {
                        scannedDevices.add(newDevice)
                    }

                    // On every find, the adapter's selectedList is replaced by the full scanned
                    // list.
                    lanDeviceAdapter.selectedList.clear()
                    lanDeviceAdapter.selectedList.addAll(scannedDevices)
                    // For example, four devices found gives "(4)".
                    viewModel.deviceHeader.name = "(${scannedDevices.size})"
                    // 更新UI
                    val index = lanDeviceAdapter.data.indexOf(viewModel.deviceHeader)
                    // The header is appended if it is missing, or replaced at its index so its new
                    // count is shown.
                    if (index < 0) lanDeviceAdapter.addData(viewModel.deviceHeader)
                    if (index >= 0) lanDeviceAdapter.setData(index, viewModel.deviceHeader)
                    if (!viewModel.deviceHeader.expanded) {
                        // When the adapter's visibleCount() is below the scanned count minus one,
                        // the whole list is published again; for example, with five devices found
                        // and three visible it is published again, otherwise only the new device
                        // is appended.
                        if (lanDeviceAdapter.visibleCount() < scannedDevices.size - 1) {
                            viewModel.folderListLiveData.value = scannedDevices
                        } else if (!isConnected) {
                            lanDeviceAdapter.addData(newDevice)
                        }
                    }

                    // Keeps the selection counts current while devices are still arriving.
                    if (lanDeviceAdapter.isSelectMode) updateTitleBar()
                }
            }
        }

        override fun onFinish() {
            if (context == null) return
            // Runs on a main scope that is not tied to the fragment's lifecycle, after the context
            // check above.
            CoroutineScope(Dispatchers.Main).launch {
                lanDeviceAdapter.selectedList.clear() // 清空选中状态
                scanProgress = 1
                scanDialog?.dismiss()
                binding.btnDeviceScanLan.text = resources.getString(R.string.lan_scan)
                // Publishes and shows the toast only if stopScan has not already ended the search,
                // so this is not done twice.
                if (viewModel.searching) {
                    // Sorts by the last part of the IP, and only when there is more than one
                    // device.
                    if (scannedDevices.size > 1) scannedDevices.sortWith(ScanResultComparator())
                    // 更新UI
                    viewModel.folderListLiveData.value = scannedDevices
                    showToast(context, R.string.lan_scan_end)
                }
                viewModel.searching = false
            }
        }
    }

    /**
     * 更新底部按钮状态
     */
    fun updateButtonStates(isChangeState: Boolean) {
        // Only a change of mode swaps the scan button for the bottom toolbar; other calls only
        // update whether the buttons are enabled.
        if (isChangeState) {
            binding.btnDeviceScanLan.visibility = if (!lanDeviceAdapter.isSelectMode) View.VISIBLE else View.GONE
            binding.layoutBottomToolbar.visibility = if (lanDeviceAdapter.isSelectMode) View.VISIBLE else View.GONE
        }

        val selectedCount = lanDeviceAdapter.selectedCount
        // No selection disables all three buttons; two or more leave only delete; exactly one
        // enables info and delete, and enables edit only for a saved entry.
        when {
            selectedCount < 1 -> {
                binding.ivEdit.alpha = 0.5f
                binding.tvEdit.alpha = 0.5f
                binding.btnEdit.isEnabled = false
                binding.ivSelect.alpha = 0.5f
                binding.tvSelect.alpha = 0.5f
                binding.btnSelect.isEnabled = false
                binding.ivDelete.alpha = 0.5f
                binding.tvDelete.alpha = 0.5f
                binding.btnDelete.isEnabled = false
            }
            selectedCount >= 2 -> {
                binding.ivEdit.alpha = 0.5f
                binding.tvEdit.alpha = 0.5f
                binding.btnEdit.isEnabled = false
                binding.ivSelect.alpha = 0.5f
                binding.tvSelect.alpha = 0.5f
                binding.btnSelect.isEnabled = false
                binding.ivDelete.alpha = 1f
                binding.tvDelete.alpha = 1f
                binding.btnDelete.isEnabled = true
            }
            else -> {
                // If the checked item is neither type, the edit button keeps its previous state.
                for (item in lanDeviceAdapter.checkedItems()) {
                    if (item is LanEntity) {
                        binding.ivEdit.alpha = 1f
                        binding.tvEdit.alpha = 1f
                        binding.btnEdit.isEnabled = true
                    }
                    if (item is LanDevice) {
                        binding.ivEdit.alpha = 0.5f
                        binding.tvEdit.alpha = 0.5f
                        binding.btnEdit.isEnabled = false
                    }
                }
                binding.ivSelect.alpha = 1f
                binding.tvSelect.alpha = 1f
                binding.btnSelect.isEnabled = true
                binding.ivDelete.alpha = 1f
                binding.tvDelete.alpha = 1f
                binding.btnDelete.isEnabled = true
            }
        }
    }

    /**
     * 更新视图类型
     */
    fun onViewTypeClick(item: ImageView, recyclerView: RecyclerView) {
        // Setting the same adapter again makes the list rebuild its rows, so the adapter reads the
        // current layout type through its getLayoutType lambda.
        hideKeyboard(context)
        updateViewTypeIcon(item)
        recyclerView.adapter = recyclerView.adapter
    }

    fun updateViewTypeIcon(item: ImageView) {
        // The icon follows the stored layout type and is not changed here.
        val resId = if (getLayoutType(context) == VIEW_TYPE_GRID) {
            R.drawable.ic_btn_nav_view_grid_lan
        } else {
            R.drawable.ic_btn_nav_view_list_lan
        }
        item.setImageResource(resId)
    }

    /**
     * 更新选择状态
     */
    @SuppressLint("SetTextI18n")
    fun updateSelectionState(selectState: Boolean, isChangeState: Boolean) {
        // Called by the adapter with its own select mode, so the title bar follows the adapter's
        // state.
        val titleBar = binding.layoutTitleBar
        context?.let {
            if (selectState) {
                val selectedCount = lanDeviceAdapter.selectedCount
                val totalCount = lanDeviceAdapter.totalCount
                titleBar.tvSelectCount.text = "$selectedCount/$totalCount"
                if (lanDeviceAdapter.isAllSelected) {
                    titleBar.ivSelectAll.setImageResource(R.mipmap.lan_ic_nav_select_all_active)
                } else {
                    titleBar.ivSelectAll.setImageResource(R.mipmap.lan_ic_nav_select_all)
                }
            } else {
                // Outside select mode only the title text is restored.
                titleBar.tvTitleLan.setText(R.string.lan_lan)
            }
            // The title bar and the bottom toolbar change only when the mode itself changes.
            if (isChangeState) toggleSelectMode(it, selectState)
            updateButtonStates(isChangeState)
        }
    }

    /**
     * Declared as a fun interface so that a Kotlin lambda can be used as the callback.
     */
    fun interface DialogDismissCallback {
        fun onDismiss()
    }

    fun interface DialogConfirmCallback {
        fun onConfirm()
    }

    // 扫描结果比较器
    private class ScanResultComparator : Comparator<LanDevice> {
        override fun compare(d1: LanDevice, d2: LanDevice): Int {
            val ip1 = d1.ip
            val ip2 = d2.ip
            // 192.168.31.209 -> 209
            val ipr1 = ip1.substring(ip1.lastIndexOf(".") + 1)
            val ipr2 = ip2.substring(ip2.lastIndexOf(".") + 1)
            val ipi1 = ipr1.toInt()
            val ipi2 = ipr2.toInt()
            return ipi1.compareTo(ipi2)
        }
    }

    // IP地址最后一段数值比较器
    private class IpOctetComparator : Comparator<LanDevice> {
        /**
         * Uses the same last-part rule as ScanResultComparator; stopScan uses this comparator, and
         * onFinish uses the other one.
         */
        override fun compare(x: LanDevice, y: LanDevice): Int {
            val str1 = x.ip.substring(x.ip.lastIndexOf(".") + 1)
            val str2 = y.ip.substring(y.ip.lastIndexOf(".") + 1)
            val i = str1.toInt()
            val j = str2.toInt()
            return i.compareTo(j)
        }
    }
}
