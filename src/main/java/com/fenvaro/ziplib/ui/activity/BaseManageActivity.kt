/*
 * Base activity that keeps every live instance in one list shared by all subclasses and sets up
 * edge-to-edge window styling. onCreate registers the activity and onDestroy unregisters it, so
 * finishAll can close whatever remains open. The bar-styling helpers all go through
 * applyStatusAndNavigationBar, whose flag writes replace the ones set during onCreate.
 */
package com.fenvaro.ziplib.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import com.fenvaro.ziplib.ui.helper.ImmersiveHelper
import v8.LayoutParamsUtils
import java.util.ArrayList

abstract class BaseManageActivity : AppCompatActivity() {
    /**
     * Shared list: onCreate adds each activity and onDestroy removes it.
     */
    val activities: MutableList<Activity> = sharedActivities

    companion object {
        /**
         * Held in the companion, so one list serves every subclass instance for the life of the
         * process.
         */
        private val sharedActivities: MutableList<Activity> = ArrayList()
    }

    /**
     * 设置使用内部方案，并设置黑色文字的状态栏
     */
    fun setWhiteBgAndBlackTextStatusBar(inner: Boolean = true) {
        // Passing false for white status text picks the light-status-bar flag, which draws dark
        // icons.
        applyStatusAndNavigationBar(inner, R.color.z_transparent, false, false)
    }

    fun registerActivity() {
        activities.add(this)
    }

    fun finishAll() {
        for (activity in activities) {
            activity.finish()
        }
        // Cleared after the loop, so later unregister calls from each finishing activity find
        // nothing to remove.
        activities.clear()
    }

    fun unregisterActivity() {
        activities.remove(this)
    }

    @Suppress("unused")
    fun setDefaultStatusBar() {
        applyStatusAndNavigationBar(true, R.color.toolbar_blue_sm, true, false)
    }

    @SuppressLint("InlinedApi")
    fun applyStatusAndNavigationBar(
        inner: Boolean,
        backgroundColor: Int,
        oStatusBarWhiteText: Boolean,
        oNavigationBarWhite: Boolean
    ) {
        // Skips all styling, including the navigation bar color, when the immersive helper is on
        // and the device is supported.
        if (ImmersiveHelper.isEnabled(this) && DeviceHelper.isSupported()) return
        if (inner) {
            if (!oStatusBarWhiteText) {
                // Assignment replaces every flag, which drops LAYOUT_STABLE from onCreate but
                // keeps content laid out under the status bar.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        } else {
            if (!oStatusBarWhiteText) {
                // Without LAYOUT_FULLSCREEN, content is no longer laid out beneath the status bar.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                // With white status text the light-status flag is left off, and the navigation bar
                // turns light only if white was not asked for; inner with white text changes no
                // flags.
                if (!oNavigationBarWhite) {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
        }
        // Reached on every path past the early return, whatever colors were requested.
        window.navigationBarColor = resources.getColor(R.color.white_sm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerActivity()
        // The display-cutout attribute is set only on Android P and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            LayoutParamsUtils.setCutoutMode(layoutParams, 1)
            window.attributes = layoutParams
        }
        // Lets content draw behind a transparent status bar; subclasses that call the bar helpers
        // afterwards overwrite these flags.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterActivity()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }
}
