/*
 * Extension functions on AppCompatActivity that add or replace fragments and set up the window's
 * system bars. Both fragment functions go through one private transaction helper, so each gets the
 * same four animations and an optional unnamed back-stack entry. The three immerseNavigationBar
 * overloads clear the fullscreen and translucent-navigation window flags. They OR layout and
 * light-bar bits into the decor view's current systemUiVisibility, then paint the status and
 * navigation bars one shared colour. Since bits are only ever added, a later call keeps the light
 * flags an earlier call set, while transparentStatusBar overwrites the whole visibility value.
 */
package app.ui.ext

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.media.util.AlbumPaths
import app.media.util.StatusBarCompat
import com.fenvaro.photos.gallery.common.R

/**
 * Adds on top of whatever already sits in frameId, so earlier fragments stay attached underneath;
 * with addToBackStack a back press undoes just this add.
 */
internal fun AppCompatActivity.addFragmentInActivity(
    fragment: Fragment, @IdRes frameId: Int, fragmentTag: String?, addToBackStack: Boolean = true
) {
    supportFragmentManager.performFragmentTransaction {
        add(frameId, fragment, fragmentTag)

        // A null name means the entry can only be popped by position, not by name.
        if (addToBackStack) addToBackStack(null)
    }
}

/**
 * Replace removes every fragment currently in frameId before adding the new one; with
 * addToBackStack, back restores them.
 */
internal fun AppCompatActivity.replaceFragmentInActivity(
    fragment: Fragment, @IdRes frameId: Int, fragmentTag: String?,
    addToBackStack: Boolean = true
) {
    supportFragmentManager.performFragmentTransaction {
        replace(frameId, fragment, fragmentTag)

        if (addToBackStack) addToBackStack(null)
    }
}

/**
 * Animations are set before action runs so they apply to the add or replace it performs. commit()
 * schedules the transaction rather than running it at once, and throws IllegalStateException if
 * called after the activity's state is saved.
 */
private inline fun FragmentManager.performFragmentTransaction(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        // Arguments are, in order, enter, exit, pop-enter and pop-exit animations.
        setCustomAnimations(
            R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out,
            R.anim.abc_fade_in, R.anim.abc_shrink_fade_out_from_bottom
        )
    }.apply(action).commit()
}

/**
 * Light-bar icons follow darkMode: false asks for light bars (dark icons) on API 23+, true leaves
 * those bits untouched and picks the zoom status bar colour.
 */
internal fun AppCompatActivity.immerseNavigationBar(darkMode: Boolean) {
    window.apply {
        // Setup soft input mode
        this.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        this.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        this.decorView.apply {
            // Starts from the current flags so bits set elsewhere survive the update.
            var oldVisibility = this.systemUiVisibility
            val sdkVersion: Int = Build.VERSION.SDK_INT
            // Below API 23 the legacy helper is called in addition, and the flags below are still
            // applied.
            if (sdkVersion < Build.VERSION_CODES.M) {
                StatusBarCompat.applyLegacyFlags(this@immerseNavigationBar)
            }

            oldVisibility = oldVisibility or (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            if (sdkVersion >= Build.VERSION_CODES.M && !darkMode) {
                oldVisibility =
                    oldVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // Example: API 24 where isMiui returns true gets both light flags; API 24
                // otherwise gets only the light status bar; API 26+ always gets both when not
                // dark.
                if (AlbumPaths.ConfigUtils.isMiui() ||
                    sdkVersion >= Build.VERSION_CODES.O
                ) {
                    oldVisibility =
                        oldVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }

            }
            // From API 28 the layout may extend into short-edge display cutouts.
            if (sdkVersion >= Build.VERSION_CODES.P) {
                val lp: WindowManager.LayoutParams = window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // The attributes object is written back so the window applies the changed cutout
                // mode.
                window.attributes = lp
            }
            this.systemUiVisibility = oldVisibility

            this@immerseNavigationBar.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Both bars get the same colour, chosen only by darkMode.
            this@immerseNavigationBar.window.navigationBarColor =
                ContextCompat.getColor(
                    this@immerseNavigationBar,
                    if (darkMode) R.color.cgallery_zoom_statusbar_color
                    else R.color.cgallery_white
                )
            this@immerseNavigationBar.window.statusBarColor =
                ContextCompat.getColor(
                    this@immerseNavigationBar,
                    if (darkMode) R.color.cgallery_zoom_statusbar_color
                    else R.color.cgallery_white
                )
        }
    }
}

/**
 * transparent status which only working for Android version >= 23
 */
fun AppCompatActivity.transparentStatusBar() {
    // Below API 23 this does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val window: Window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Plain assignment replaces every existing visibility bit, unlike the OR in
        // immerseNavigationBar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.WHITE
    }
}

/**
 * Light-bar flags here depend only on the SDK level, never on colorIdRes. Unlike the darkMode
 * overload, there is no soft input mode and no cutout setting.
 */
internal fun AppCompatActivity.immerseNavigationBar(
    colorIdRes: Int = R.color.cgallery_white
) {
    window.apply {
        this.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        this.decorView.apply {
            var oldVisibility = this.systemUiVisibility
            val sdkVersion: Int = Build.VERSION.SDK_INT
            oldVisibility = oldVisibility or (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    )
            if (sdkVersion >= Build.VERSION_CODES.M) {
                oldVisibility =
                    oldVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    oldVisibility =
                        oldVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
            oldVisibility = oldVisibility or (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    )
            this.systemUiVisibility = oldVisibility

            this@immerseNavigationBar.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this@immerseNavigationBar.window.navigationBarColor =
                ContextCompat.getColor(
                    this@immerseNavigationBar,
                    colorIdRes
                )
            this@immerseNavigationBar.window.statusBarColor =
                ContextCompat.getColor(
                    this@immerseNavigationBar,
                    colorIdRes
                )
        }
    }
}

/**
 * darkMode has no default and follows a defaulted parameter, so callers wanting the white default
 * must pass darkMode by name.
 */
internal fun AppCompatActivity.immerseNavigationBar(
    colorIdRes: Int = R.color.cgallery_white,
    darkMode: Boolean
) {
    window.apply {
        this.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        this.decorView.apply {
            var oldVisibility = this.systemUiVisibility
            val sdkVersion: Int = Build.VERSION.SDK_INT
            // Same light-bar rule as the first overload but without the isMiui case, so API 23 to
            // 25 never gets the light navigation bar.
            if (sdkVersion >= Build.VERSION_CODES.M && !darkMode) {
                oldVisibility =
                    oldVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                if (sdkVersion >= Build.VERSION_CODES.O) {
                    oldVisibility =
                        oldVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
            oldVisibility = oldVisibility or (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    )
            this.systemUiVisibility = oldVisibility

            this@immerseNavigationBar.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this@immerseNavigationBar.window.navigationBarColor =
                ContextCompat.getColor(
                    this@immerseNavigationBar,
                    colorIdRes
                )
            this@immerseNavigationBar.window.statusBarColor =
                ContextCompat.getColor(
                    this@immerseNavigationBar,
                    colorIdRes
                )
        }
    }
}
