/*
 * Applies a light or dark theme before inflating the layout passed to the constructor, then runs a
 * fixed sequence of hooks that subclasses override: theme callback, toolbar setup, view and
 * listener setup, network observation and a final init. Network state arrives from two sources, a
 * shared LiveData observer and a direct query on every resume. Both pass through one handler that
 * calls onWifiConnected for Wi-Fi and onNetworkUnavailable for anything else.
 */
package com.fenvaro.cast.screenmirroring.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.fenvaro.cast.screenmirroring.R
import com.fenvaro.network.state.NetworkStateManager
import com.fenvaro.network.state.enums.NetworkState
import com.google.android.material.appbar.MaterialToolbar
import networkstate.NetworkStateHelper
import theme.isDark

abstract class BaseActivity(private val layoutResId: Int) : AppCompatActivity() {

    private var toolbar: MaterialToolbar? = null

    /**
     * If the layout has no R.id.toolbar, toolbar stays null and no action bar is set. Navigation
     * clicks go through the back dispatcher, so any registered back callbacks run first.
     */
    open fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
            it.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        }
    }

    fun getToolbar(): MaterialToolbar? {
        return toolbar
    }

    companion object {
        const val themeDarkKey = "theme_dark"
    }

    open fun onThemeApplied(isDarkTheme: Boolean) {}

    open fun onInitialized() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set before setContentView, or the inflated views would not pick up
        // its attributes.
        setTheme(if (isDarkTheme()) R.style.ScreenMirroring_Activity_Dark else R.style.ScreenMirroring_Activity_Light)
        setContentView(layoutResId)
        onThemeApplied(isDarkTheme())
        setupToolbar()
        initView()
        initListener()
        // The observer is bound to this activity's lifecycle, so values reach the handlers only
        // once the activity is started, after all the setup above.
        observeNetworkState()
        onInitialized()
    }

    override fun onResume() {
        super.onResume()
        // The state is queried again on each resume even if the LiveData has not changed, so the
        // handlers may run more than once for the same state.
        refreshNetworkState()
    }

    private fun handleNetworkState(networkState: NetworkState) {
        // Only NetworkState.WIFI counts as connected; every other value goes to
        // onNetworkUnavailable.
        if (networkState == NetworkState.WIFI) {
            onWifiConnected()
        } else {
            onNetworkUnavailable()
        }
    }

    open fun observeNetworkState() {
        val liveData = NetworkStateManager.getInstance(application).networkStateLiveData
        liveData.observe(this, object : Observer<NetworkState> {
            override fun onChanged(value: NetworkState) {
                handleNetworkState(value)
            }
        })
    }

    /** Finds the views; initListener then sets their listeners and observers. */
    open fun initView() {}

    open fun initListener() {}

    open fun onWifiConnected() {}

    open fun onNetworkUnavailable() {}

    fun refreshNetworkState() {
        handleNetworkState(NetworkStateHelper.getState(this))
    }

    /**
     * Replaces the stored toolbar without calling setSupportActionBar.
     */
    fun setToolbar(toolbar: MaterialToolbar?) {
        this.toolbar = toolbar
    }

    // An explicit intent extra takes precedence over the stored theme setting.
    open fun isDarkTheme(): Boolean {
        return if (intent.hasExtra(themeDarkKey)) {
            // Falls back to the stored setting if the extras bundle is null.
            intent.extras?.getBoolean(themeDarkKey) ?: isDark(this)
        } else {
            isDark(this)
        }
    }

    /**
     * Posting to the UI thread lets this be called from background threads.
     */
    open fun showMessage(msg: String) = runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
}
