/*
 * Helpers that let an activity add or replace fragments in a container, with an optional
 * back-stack entry and optional state loss, read the system auto-rotate setting, and set up
 * edge-to-edge system bars. setSystemBars rewrites the decor view's UI flags and window flags,
 * then applies bar colours, falling back to the theme's systemBarBg attribute.
 */
package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvaro.photos.gallery.simple.R
import utils.AttrUtils

fun AppCompatActivity.addFragmentInActivity(
    fragment: Fragment,
    containerViewId: Int,
    tag: String?,
    addToBackStack: Boolean = true,
    allowStateLoss: Boolean = true,
) {
    // With allowStateLoss true the transaction can be committed after the state has been saved
    // without throwing, but it may be lost if the activity is later restored.
    supportFragmentManager.commit(allowStateLoss) {
        add(containerViewId, fragment, tag)
        if (addToBackStack)
            // A null entry name means Back pops this transaction, but the entry cannot be popped
            // by name.
            addToBackStack(null)
    }
}

fun AppCompatActivity.replaceFragmentInActivity(
    fragment: Fragment,
    containerViewId: Int,
    tag: String?,
    addToBackStack: Boolean = true,
    allowStateLoss: Boolean = true,
) {
    supportFragmentManager.commit(allowStateLoss) {
        // Replace removes every fragment already added to this container before adding the new
        // one.
        replace(containerViewId, fragment, tag)
        if (addToBackStack)
            addToBackStack(null)
    }
}

val Activity.autoRotation: Int
    get() {
        // Yields 1 when auto-rotate is on and 0 when it is off, and also 0 if the setting is
        // missing.
        return Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
    }

/**
 * Int.MAX_VALUE marks a colour as not given. The colour 0x7FFFFFFF therefore cannot be passed
 * explicitly and resolves to the theme colour instead.
 */
fun AppCompatActivity.setSystemBars(
    lightStatusBar: Boolean,
    statusBarColor: Int = Int.MAX_VALUE,
    navBar: Boolean = false,// 是否需要底部导航
    lightNavigationBar: Boolean = lightStatusBar,
    navigationBarColor: Int = Int.MAX_VALUE
) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    // Both translucent-style flags are cleared so the window draws its own bar backgrounds with
    // the colours set below.
    window.clearFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN))
    window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
    val p = window.decorView
    // The new flags are built on the current flags, so bits set elsewhere are kept.
    var flags = p.systemUiVisibility
    if (!navBar) {
        // Without navBar, content is also laid out behind the navigation bar.
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
    flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    flags = if (lightStatusBar) {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    } else {
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    // The light navigation bar flag exists only from API 26.
    if (Build.VERSION.SDK_INT >= 26) {
        flags = if (lightNavigationBar) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
    p.systemUiVisibility = flags
    window.addFlags((WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS))
    val defaultColor =
        AttrUtils.Companion.getAttrColor(this, R.attr.systemBarBg)
    val sb = if (statusBarColor == Int.MAX_VALUE) defaultColor else statusBarColor
    val nb = if (navigationBarColor == Int.MAX_VALUE) defaultColor else navigationBarColor
    window.navigationBarColor = nb
    window.statusBarColor = sb
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val lp = window.attributes
        // On API 28 and later, content may extend into the display cutout on short edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = lp
    }
}
