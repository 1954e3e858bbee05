/*
 * Base activity that fixes the setup order for every screen: choose a light or dark style, inflate
 * the subclass layout, colour the system bars, wire the toolbar, then run the subclass hooks. Dark
 * mode comes from a boolean intent extra when present, otherwise from the system night mode.
 * Network state is observed last, so all hooks have already run before its first callback.
 */
package com.fenvaro.ui.cast.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.network.state.NetworkStateManager
import com.fenvaro.network.state.enums.NetworkState
import com.fenvaro.ui.cast.R
import com.google.android.material.appbar.MaterialToolbar
import systembar.SystemBarUtils

/**
 * BaseActivity
 *
 * Provides standardized setup for toolbar, theme handling, and network state observation.
 *
 * Subclasses should:
 * - [getLayoutResId]: Provide the layout resource.
 * - [onPostInit]: Optional callback for UI setup.
 *
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Null when the layout has no view with id toolbar; then no support action bar is set.
     */
    open var toolbar: MaterialToolbar? = null

    companion object {
        private fun handleNavigationClick(activity: BaseActivity, view: View) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
        private fun showToast(activity: BaseActivity, msg: String) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
        /**
         * A boolean extra under this key overrides the system night mode in isDarkThemeRequested.
         */
        const val themeDarkExtraKey = "theme_dark"
    }

    /**
     * Return the layout resource ID to be inflated as the Activity content.
     */
    @LayoutRes
    abstract fun getLayoutResId(): Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before setContentView so that inflated views resolve their
        // attributes from the chosen theme.
        setTheme(if (isDarkThemeRequested()) R.style.Cast_Activity_Dark else R.style.Cast_Activity_Light)
        setContentView(getLayoutResId())
        // This runs after the content view and theme exist because the bar colours are read from
        // theme attributes.
        applySystemBarsTheme(isDarkThemeRequested())
        initToolbar()
        applyTheme()
        initView()
        initListener()
        onPostInit()
        // Registered with this activity as owner, so callbacks follow its lifecycle.
        observeNetworkState()
    }

    /**
     * Setup statusBar mode
     */
    open fun applySystemBarsTheme(isDarkTheme: Boolean) {
        SystemBarUtils.setSystemBars(
            this,
            isDarkTheme,
            SystemBarUtils.getAttrColor(this, R.attr.barStatusColor),
            isDarkTheme,
            SystemBarUtils.getAttrColor(this, R.attr.barNavigationColor)
        )
    }

    /**
     * Called after UI initialization.
     */
    open fun onPostInit() {

    }


    /**
     * Registers and observes network-related events.
     */
    open fun observeNetworkState() {
        NetworkStateManager.getInstance(application).networkState.observe(this) { connected ->
            onNetworkStateChanged(connected)
        }
    }

    fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let { setSupportActionBar(it) }
        // Going through the back dispatcher lets any registered back callbacks handle the
        // toolbar's up arrow.
        toolbar?.setNavigationOnClickListener { view -> handleNavigationClick(this, view) }
    }

    open fun applyTheme() {
        // This repeats the style choice made in onCreate, after the toolbar is wired, as an
        // override point for further theming.
        setTheme(if (isDarkThemeRequested()) R.style.Cast_Activity_Dark else R.style.Cast_Activity_Light)
    }

    open fun isSystemDarkMode(): Boolean {
        // The night bits are masked out of uiMode, so a result of UI_MODE_NIGHT_YES means true and
        // NO or UNDEFINED means false.
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    open fun isDarkThemeRequested(): Boolean {
        // With the extra set to false, the screen is light even in system dark mode; the system
        // value is used only when the extra or the extras bundle is absent.
        return if (intent.hasExtra(themeDarkExtraKey)) {
            intent?.extras?.getBoolean(themeDarkExtraKey) ?: isSystemDarkMode()
        } else {
            isSystemDarkMode()
        }
    }

    /** Finds the views; initListener then sets their listeners and observers. */
    open fun initView() {}

    open fun initListener() {}

    open fun onNetworkStateChanged(networkState: NetworkState) {
        // Network state changed callback
    }


    open fun showMessage(msg: String) {
        // The toast is posted to the UI thread, so showMessage can be called from background
        // threads.
        runOnUiThread {
            showToast(this, msg)
        }
    }
}
