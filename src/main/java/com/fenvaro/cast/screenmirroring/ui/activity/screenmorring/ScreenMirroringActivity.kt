/*
 * Runs the screen-mirroring page: it shows the Wi-Fi state, the current mirroring target and a
 * bottom banner ad, and sends taps to Wi-Fi or location settings, a guide popup or the usage page.
 * The ScreenMirrorViewModel is created early, registered as a lifecycle observer and watched
 * through two LiveData streams. discovering sets the Wi-Fi icon and text and starts peer
 * discovery. deviceStatus sets the mirror tip. The network callbacks from the base activity repeat
 * the Wi-Fi update. initListener uses the views that initView assigns, so initView has to run
 * first.
 */
package com.fenvaro.cast.screenmirroring.ui.activity.screenmorring

import ad.AdManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.cast.screenmirroring.R
import com.fenvaro.cast.screenmirroring.base.BaseActivity
import com.fenvaro.cast.screenmirroring.repository.ScreenMirroringRepository
import com.fenvaro.cast.screenmirroring.ui.activity.usage.UsageActivity
import com.fenvaro.cast.screenmirroring.weight.RefreshRotateImageView
import com.fenvaro.cast.screenmirroring.weight.popup.MirrorGuidePopup
import com.google.android.material.card.MaterialCardView
import navigation.NavigationHelper
import util.StatusBarUtils

class ScreenMirroringActivity : BaseActivity(R.layout.activity_screen_mirroring),
    View.OnClickListener {
    /**
     * The extra "theme_dark" is written only when a value is given, so the started page can tell
     * "no preference" apart from false.
     */
    companion object {
        /**
         * 启动页面，可选传入是否为深色主题
         */
        @JvmStatic
        fun start(activity: Activity, isDarkTheme: Boolean? = null) {
            val intent = Intent(activity, ScreenMirroringActivity::class.java)
            if (isDarkTheme != null) {
                intent.putExtra("theme_dark", isDarkTheme)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Lazily created by viewModels(); onInitialized reads it once only to force creation before
     * any observer is attached.
     */
    private val viewModel: ScreenMirrorViewModel by viewModels()
    private lateinit var wifiIv: AppCompatImageView
    private lateinit var wifiTv: AppCompatTextView
    private lateinit var refreshIv: RefreshRotateImageView
    private lateinit var mirrorTipIv: AppCompatImageView
    private lateinit var mirrorTipTv: AppCompatTextView
    private lateinit var mirrorLayout: MaterialCardView
    private lateinit var noLocationLayout: MaterialCardView
    private lateinit var useTv: AppCompatTextView
    private lateinit var adBottomBannerEmptyLayout: FrameLayout
    private lateinit var adBottomBannerLayout: FrameLayout
    /**
     * Nullable because it is assigned in onInitialized rather than at construction;
     * updateNoLocationState reads it with !!.
     */
    private var locationManager: LocationManager? = null

    override fun onThemeApplied(isDarkTheme: Boolean) {
        // Both colour arguments resolve the same mirrorMainPageBg theme attribute, and the dark
        // flag is passed for each.
        StatusBarUtils.setStatusBar(
            this,
            isDarkTheme,
            StatusBarUtils.getThemeColor(this, R.attr.mirrorMainPageBg),
            isDarkTheme,
            StatusBarUtils.getThemeColor(this, R.attr.mirrorMainPageBg),
        )
    }

    override fun onInitialized() {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 提前创建 ViewModel
        viewModel
    }

    override fun initListener() {
        super.initListener()
        // 将 ViewModel 注册为生命周期观察者
        lifecycle.addObserver(viewModel)

        // Each true emission starts a new peer discovery as well as switching the icon, so
        // repeated true values rediscover each time.
        viewModel.discovering.observe(this) { isWifiConnect ->
            // 更新 WiFi 图标和文字
            if (isWifiConnect) {
                wifiIv.setImageResource(R.drawable.ic_tool_wifi_connect)
                viewModel.discoverPeers()
            } else {
                wifiIv.setImageResource(R.drawable.ic_tool_wifi_not_connected)
            }
            this.updateWifiText(isWifiConnect)
        }
        // Only 0 (generic title) and 1 (title filled with getDeviceName) are handled; any other
        // value leaves the tip as it was.
        viewModel.deviceStatus.observe(this) { index ->
            when (index) {
                0 -> {
                    mirrorTipIv.setImageResource(R.drawable.img_open_bg)
                    mirrorTipTv.text = getString(R.string.screen_mirroring)
                }

                1 -> {
                    mirrorTipIv.setImageResource(R.drawable.img_open_bg)
                    mirrorTipTv.text = String.format(
                        getString(R.string.screen_mirroring_mirror_to),
                        viewModel.getDeviceName()
                    )
                }
            }
        }
        wifiIv.setOnClickListener(this)
        wifiTv.setOnClickListener(this)
        refreshIv.setOnClickListener(this)
        mirrorLayout.setOnClickListener(this)
        noLocationLayout.setOnClickListener(this)
        noLocationLayout.setOnClickListener(this)
        useTv.setOnClickListener(this)
    }

    override fun initView() {
        super.initView()
        wifiIv = findViewById(R.id.wifi_iv)
        wifiTv = findViewById(R.id.wifi_tv)
        refreshIv = findViewById(R.id.refresh_iv)
        mirrorTipIv = findViewById(R.id.mirror_tip_iv)
        mirrorTipTv = findViewById(R.id.mirror_tip_tv)
        mirrorLayout = findViewById(R.id.mirror_layout)
        noLocationLayout = findViewById(R.id.no_location_layout)
        useTv = findViewById(R.id.use_tv)
        adBottomBannerEmptyLayout = findViewById(R.id.ad_bottom_empty_layout)
        adBottomBannerLayout = findViewById(R.id.ad_bottom_layout)

        noLocationLayout.visibility = View.GONE
        val metrics = resources.displayMetrics
        // Caps the Wi-Fi label at two thirds of the screen, e.g. a 1080 px wide display gives a
        // 720 px maximum.
        val maxWidthPx = (metrics.widthPixels * 2) / 3
        wifiTv.maxWidth = maxWidthPx
        // The lambda makes the empty placeholder visible, then sizes it to the banner's measured
        // height once the banner is laid out.
        AdManager.attach(lifecycle, adBottomBannerLayout) {
            val bannerLayout = adBottomBannerLayout
            adBottomBannerEmptyLayout.visibility = View.VISIBLE
            bannerLayout.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // 占位布局保持与横幅广告同高
                        bannerLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val params = adBottomBannerEmptyLayout.layoutParams
                        params.height = bannerLayout.height
                        adBottomBannerEmptyLayout.layoutParams = params
                    }
                }
            )
        }
    }

    private fun updateWifiText(isWifiConnect: Boolean) {
        // Both branches fill the same wifi_content template and differ only in the connected or
        // disconnected word put into it.
        val wifiString: String = if (isWifiConnect) {
            String.format(
                getString(R.string.screen_mirroring_wifi_content),
                getString(R.string.screen_mirroring_wifi_connected)
            )

        } else {
            String.format(
                getString(R.string.screen_mirroring_wifi_content),
                getString(R.string.screen_mirroring_wifi_disconnected)
            )
        }
        wifiTv.text = wifiString
    }

    /**
     * WiFi 连接后的回调
     */
    override fun onWifiConnected() {
        // Does the same as a true value from discovering, so network events from the base activity
        // update the page even when the LiveData does not emit.
        wifiIv.setImageResource(R.drawable.ic_tool_wifi_connect)
        viewModel.discoverPeers()
        updateWifiText(true)
    }

    override fun onNetworkUnavailable() {
        wifiIv.setImageResource(R.drawable.ic_tool_wifi_not_connected)
        updateWifiText(false)
    }

    /**
     * 仅仅处理点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wifi_iv, R.id.wifi_tv -> {
                NavigationHelper.launchAction(this, "android.net.wifi.PICK_WIFI_NETWORK")
            }

            R.id.refresh_iv -> {
                // The icon starts spinning before discovery. The completion callback stops it 800
                // ms after discovery reports back, so the spin stays visible even when discovery
                // returns at once.
                refreshIv.toggleRefresh()
                refreshNetworkState()
                viewModel.discoverPeers {
                    refreshIv.postDelayed(
                        { refreshIv.stop() },
                        800
                    )
                }
            }

            R.id.mirror_layout -> {
                gotoScreenMirrorNoPermission()
            }

            R.id.no_location_layout -> {

            }

            R.id.use_tv -> {
                // The usage page opens only from the callback that showShowAdThen runs after the
                // ad. The theme extra is passed on, and it is null when the intent has no extras.
                AdManager.showAdThen(this) {
                    UsageActivity.start(this, intent.extras?.getBoolean("theme_dark"));
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner container is detached from AdManager after the base teardown.
        AdManager.detach(adBottomBannerLayout)
    }

    private fun gotoScreenMirrorNoPermission() {
        // On the first tap the guide popup is shown behind an ad; on later taps the user goes
        // straight to the location settings.
        val isFirstClickMirror =
            ScreenMirroringRepository.getOrCreate(application).isFirstClickMirror()
        if (isFirstClickMirror) {
            AdManager.showAdThen(this) {
                MirrorGuidePopup.create(this, supportFragmentManager, lifecycle).show()
            }
        } else {
            NavigationHelper.openLocationSettings(this)
        }
    }


    private fun updateNoLocationState() {
        // Only the network location provider is checked; the views change only when that provider
        // is turned off.
        if (!locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            noLocationLayout.visibility = View.VISIBLE
            mirrorTipIv.setImageResource(R.drawable.img_close_bg)
            mirrorTipTv.text = getString(R.string.screen_mirroring)
            noLocationLayout.visibility = View.GONE
        }
    }
}
