/*
 * Searches the local network for UPnP devices through SearchDeviceViewModel, shows them in two
 * lists, connects to the one the user taps and finishes with RESULT_OK once the connection
 * succeeds. onResume reads the network state and passes it to onNetworkStateChanged, which starts
 * the search on Wi-Fi and stops it otherwise. The view model's LiveData streams add and remove
 * rows, end the search and report connect progress. A connect result of 1 leads through an
 * interstitial ad to finishWithResult. isWifiConnected gates the search button, and
 * selectedDeviceName carries the tapped row's name into the loading popup.
 */
package com.fenvaro.ui.cast.ui.activity.search

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import cast.CastManager
import com.fenvaro.network.state.enums.NetworkState
import com.fenvaro.tools.xpopup.core.BasePopupView
import com.fenvaro.ui.cast.R
import com.fenvaro.ui.cast.base.BaseActivity
import com.fenvaro.ui.cast.base.SimpleRecyclerAdapter
import com.fenvaro.ui.cast.widget.popup.ConnectLoadingPopup
import ext.addItem
import ext.clearItems
import ext.destroyBannerAd
import ext.insertItem
import ext.itemCount
import ext.linearLayoutManager
import ext.loadBannerAd
import ext.removeItem
import ext.showInterstitialAd
import net.mm2d.upnp.Device
import netstate.getNetworkState
import utils.IntentUtils
import utils.getWifiName

class SearchDeviceActivity : BaseActivity(), View.OnClickListener {
    private val viewModel: SearchDeviceViewModel by viewModels()

    /**
     * Created only when connectResult emits 0 and stays null before that, so the ?.dismiss() calls
     * for -1 or 1 do nothing if no popup was shown.
     */
    private var connectPopup: BasePopupView? = null

    private lateinit var wifiLayout: LinearLayoutCompat;
    private lateinit var wifiIv: AppCompatImageView;
    private lateinit var wifiNameTv: AppCompatTextView;
    private lateinit var wifiBgIv: AppCompatImageView;
    private lateinit var wifiDescTv: AppCompatTextView;
    private lateinit var deviceListLayout: FrameLayout;
    private lateinit var searchLayout: FrameLayout;
    private lateinit var connectContainerLayout: ConstraintLayout;
    private lateinit var connectTipLayout: LinearLayoutCompat;
    private lateinit var connectTopLayout: LinearLayoutCompat;
    private lateinit var deviceAvailableNoTipTv: AppCompatTextView;
    private lateinit var deviceMoreNoTipTv: AppCompatTextView;
    private lateinit var connectDeviceAvailableListView: RecyclerView;
    private lateinit var connectDeviceMoreListView: RecyclerView;
    private lateinit var googleBottomAdFl: FrameLayout;
    /**
     * Written only by onNetworkStateChanged and read by the search_layout click, which does
     * nothing while this is false.
     */
    private var isWifiConnected = false;
    /**
     * Set by a row click just before viewModel.connect, so the popup built later for connectResult
     * 0 shows the tapped device's name.
     */
    private var selectedDeviceName: String? = null;

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_device;
    }

    /**
     * onResume also calls initSearch through onNetworkStateChanged whenever Wi-Fi is present, so
     * initSearch can run more than once on the same lifecycle.
     */
    override fun onPostInit() {
        viewModel.initSearch(lifecycle)
    }

    /**
     * Called after every add or remove so that either the list or its empty tip is visible, never
     * both; an item count of 0 shows the tip.
     */
    private fun updateAvailableListVisibility() {
        if (connectDeviceAvailableListView.itemCount() > 0) {
            connectDeviceAvailableListView.visibility = View.VISIBLE;
            deviceAvailableNoTipTv.visibility = View.GONE;
        } else {
            connectDeviceAvailableListView.visibility = View.GONE;
            deviceAvailableNoTipTv.visibility = View.VISIBLE;
        }
    }

    private fun updateMoreListVisibility() {
        if (connectDeviceMoreListView.itemCount() > 0) {
            connectDeviceMoreListView.visibility = View.VISIBLE;
            deviceMoreNoTipTv.visibility = View.GONE;
        } else {
            connectDeviceMoreListView.visibility = View.GONE;
            deviceMoreNoTipTv.visibility = View.VISIBLE;
        }
    }

    override fun initListener() {
        super.initListener()
        wifiLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this)

        // Each emission is one device: the description is hidden and the list area is revealed at
        // once, but the row itself is added 1000 ms later through a post on deviceListLayout.
        viewModel.knownDevices.observe(this) {
            wifiDescTv.visibility = View.INVISIBLE;
            showDeviceList();
            deviceListLayout.postDelayed({
                // A device equal to CastManager.currentDevice() is inserted at index 0 so the
                // active device sits on top; any other device is appended.
                if (CastManager.currentDevice() == it) {
                    connectDeviceAvailableListView.insertItem(0, it);
                } else {
                    connectDeviceAvailableListView.addItem(it)
                }
                updateAvailableListVisibility();
            }, 1000);
        }
        viewModel.unknownDevices.observe(this) {
            wifiDescTv.visibility = View.INVISIBLE;
            showDeviceList();
            deviceListLayout.postDelayed({
                connectDeviceMoreListView.addItem(it);
                updateMoreListVisibility();
            }, 1000);
        }
        // The removed device may sit in either list, so both are asked to remove it, and the
        // removal happens immediately with no 1000 ms delay.
        viewModel.removedDevice.observe(this) {
            connectDeviceAvailableListView.removeItem(it);
            connectDeviceMoreListView.removeItem(it);
            updateAvailableListVisibility();
            updateMoreListVisibility();
        }
        // When the search ends, the description changes to the connect-again prompt and the list
        // area is hidden.
        viewModel.searchFinished.observe(this) {
            wifiDescTv.text = getString(R.string.cast2_cast_to_device_connect_again);
            wifiDescTv.visibility = View.VISIBLE;
            deviceListLayout.visibility = View.GONE;
        }
        // Codes handled: -1 means timeout (dismiss and message), 0 means connecting (show the
        // popup), 1 means connected (dismiss, then ad and finish); null and any other value are
        // ignored.
        viewModel.connectResult.observe(this) {
            if (it != null && it == -1) {
                connectPopup?.dismiss()
                val tips = getString(R.string.cast2_connect_timeout)
                showMessage(tips)
            } else if (it != null && it == 0) {
                // Cancelling the popup calls viewModel.cancelSearch.
                connectPopup = ConnectLoadingPopup.create(this, selectedDeviceName) {
                    viewModel.cancelSearch();
                }.show();
            } else if (it != null && it == 1) {
                connectPopup?.dismiss()
                // Waits 600 ms and then shows the interstitial, which calls finishWithResult from
                // its callback; if toolbar is null, nothing is scheduled and the activity stays
                // open.
                toolbar?.postDelayed({
                    showInterstitialAd(this@SearchDeviceActivity) {
                        finishWithResult()
                    }
                }, 600)
            }
        }
    }

    /**
     * The result is set before the back dispatch, so the caller receives RESULT_OK when the back
     * press finishes the activity.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK);
        onBackPressedDispatcher.onBackPressed();
    }

    /**
     * clone copies the container's current constraints, so only the tip layout's top anchor moves,
     * here onto connectTopLayout's bottom. beginDelayedTransition must come before applyTo for the
     * change to animate.
     */
    private fun showConnectLayout() {
        val constraintSet = ConstraintSet();
        constraintSet.clone(connectContainerLayout);
        constraintSet.connect(connectTipLayout.id, ConstraintSet.TOP, connectTopLayout.id, ConstraintSet.BOTTOM);
        TransitionManager.beginDelayedTransition(connectContainerLayout);
        constraintSet.applyTo(connectContainerLayout);
        deviceListLayout.visibility = View.GONE;
    }

    private fun showDeviceList() {
        // This guard means the constraint change and its animation run only on the first device
        // while the list is hidden, not on every emission.
        if (deviceListLayout.visibility != View.VISIBLE) {
            val constraintSet = ConstraintSet();
            constraintSet.clone(connectContainerLayout);
            constraintSet.connect(connectTipLayout.id, ConstraintSet.TOP, deviceListLayout.id, ConstraintSet.BOTTOM);
            TransitionManager.beginDelayedTransition(connectContainerLayout);
            constraintSet.applyTo(connectContainerLayout);
            deviceListLayout.visibility = View.VISIBLE;
        }
    }

    override fun initView() {
        super.initView()
        wifiLayout = findViewById(R.id.wifi_layout);
        wifiIv = findViewById(R.id.wifi_iv);
        wifiNameTv = findViewById(R.id.wifi_name_tv);
        wifiBgIv = findViewById(R.id.wifi_bg_iv);
        wifiDescTv = findViewById(R.id.wifi_desc_tv);
        deviceListLayout = findViewById(R.id.device_list_layout);
        searchLayout = findViewById(R.id.search_layout);
        connectContainerLayout = findViewById(R.id.connect_container_layout);
        connectTipLayout = findViewById(R.id.connect_tip_layout);
        connectTopLayout = findViewById(R.id.connect_top_layout);
        deviceAvailableNoTipTv = findViewById(R.id.device_available_no_tip_tv);
        deviceMoreNoTipTv = findViewById(R.id.device_more_no_tip_tv);
        connectDeviceAvailableListView = findViewById(R.id.connect_device_available_list_view);
        connectDeviceMoreListView = findViewById(R.id.connect_device_more_list_view);
        googleBottomAdFl = findViewById(R.id.google_bottom_ad_fl);

        // Both lists bind item_search_device. close_connect_layout is shown only on the row whose
        // udn equals the current device's udn, and it is hidden for every row when there is no
        // current device.
        connectDeviceAvailableListView.layoutManager = connectDeviceAvailableListView.linearLayoutManager();
        connectDeviceAvailableListView.adapter = SimpleRecyclerAdapter<Device>(R.layout.item_search_device) { itemView, device, pos ->
            val name = device.friendlyName;
            itemView.findViewById<AppCompatTextView>(R.id.friendly_name_tv).text = name;
            // 检测是否设备已停止投屏
            if (CastManager.currentDevice() != null) {
                itemView.findViewById<FrameLayout>(R.id.close_connect_layout).visibility =
                    if (device.udn == CastManager.currentDevice()?.udn) View.VISIBLE else View.GONE;
            } else {
                itemView.findViewById<FrameLayout>(R.id.close_connect_layout).visibility = View.GONE;
            }
            itemView.setOnClickListener {
                selectedDeviceName = name;
                // The extra defaults to true when the launching intent does not set it.
                viewModel.connect(
                    device,
                    intent.getBooleanExtra(EXTRA_CLEAR_MEDIA_DATA, true)
                )
            }
            // Only this list wires the close button. It clears the current device and hides this
            // row's button, but it does not rebind any other row.
            val connectLayout = itemView.findViewById<FrameLayout>(R.id.close_connect_layout);
            connectLayout.setOnClickListener {
                CastManager.setCurrentDevice(null);
                connectLayout.visibility = View.GONE;
                showMessage(getString(R.string.cast2_screen_projection_interrupt));
            }
        };

        connectDeviceMoreListView.layoutManager = connectDeviceMoreListView.linearLayoutManager();
        // Same binding as the available list, except that no click listener is set on its
        // close_connect_layout.
        connectDeviceMoreListView.adapter = SimpleRecyclerAdapter<Device>(R.layout.item_search_device) { itemView, device, pos ->
            val name = device.friendlyName;
            itemView.findViewById<AppCompatTextView>(R.id.friendly_name_tv).text = name;
            if (CastManager.currentDevice() != null) {
                itemView.findViewById<FrameLayout>(R.id.close_connect_layout).visibility =
                    if (device.udn == CastManager.currentDevice()?.udn) View.VISIBLE else View.GONE;
            } else {
                itemView.findViewById<FrameLayout>(R.id.close_connect_layout).visibility = View.GONE;
            }
            itemView.setOnClickListener {
                selectedDeviceName = name;
                viewModel.connect(
                    device,
                    intent.getBooleanExtra(EXTRA_CLEAR_MEDIA_DATA, true)
                )
            }
        }

        // The banner ad goes into googleBottomAdFl and is released in onDestroy.
        loadBannerAd(application, googleBottomAdFl);
    }

    /**
     * On Wi-Fi the wifiLayout click is removed, so the network picker only opens while
     * disconnected. Otherwise the list is hidden, the listener is restored and the search is
     * stopped.
     */
    override fun onNetworkStateChanged(networkState: NetworkState) {
        if (networkState == NetworkState.WIFI) {
            isWifiConnected = true;
            wifiDescTv.visibility = View.INVISIBLE;
            wifiBgIv.setImageResource(R.drawable.ic_circle_blue);
            wifiIv.setImageResource(R.drawable.ic_connect_wifi_white);
            wifiNameTv.text = getWifiName(this);
            wifiLayout.setOnClickListener(null);
            viewModel.initSearch(lifecycle)
        } else {
            isWifiConnected = false;
            wifiDescTv.visibility = View.VISIBLE;
            deviceListLayout.visibility = View.GONE;
            wifiBgIv.setImageResource(R.drawable.ic_circle_gray);
            wifiIv.setImageResource(R.drawable.ic_connect_wifi_black);
            wifiNameTv.text = getString(R.string.cast2_wifi_not_connected);
            wifiDescTv.text = getString(R.string.cast2_wifi_not_connected_desc);
            wifiLayout.setOnClickListener(this);
            viewModel.stopSearch()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wifi_layout -> {
                // Opens the system Wi-Fi network picker through this action string.
                IntentUtils.startAction(this, "android.net.wifi.PICK_WIFI_NETWORK");
            }

            R.id.search_layout -> {
                // Taps are ignored without Wi-Fi. The lists are cleared before resumeSearch, so
                // the new search fills them from empty.
                if (isWifiConnected) {
                    wifiDescTv.text = getString(R.string.cast2_searching_loading);
                    wifiDescTv.visibility = View.VISIBLE;
                    showConnectLayout();
                    connectDeviceAvailableListView.clearItems();
                    connectDeviceMoreListView.clearItems();
                    viewModel.resumeSearch()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyBannerAd(application, googleBottomAdFl);
    }

    /**
     * Re-reads the network state on every resume, so returning from the Wi-Fi picker refreshes the
     * header and starts or stops the search.
     */
    override fun onResume() {
        super.onResume()
        val networkState = getNetworkState(this);
        onNetworkStateChanged(networkState);
    }

    companion object {
        /**
         * Intent extra key read by both adapters' row clicks and passed to viewModel.connect.
         */
        const val EXTRA_CLEAR_MEDIA_DATA = "clear_media_data";
    }
}
