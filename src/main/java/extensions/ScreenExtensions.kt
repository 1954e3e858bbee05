/*
 * Thin wrappers: the theme helpers forward to StatusBarUtils, and each FragmentManager helper
 * commits its own transaction with commit(). That commit runs later and throws once the state is
 * saved.
 */
package extensions

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import util.StatusBarUtils

// The usage page's bar colours and its fragments shown one at a time by tag.

fun Activity.applyTheme(darkStatusBar: Boolean, statusColor: Int, darkNavigationBar: Boolean, navigationColor: Int) =
    StatusBarUtils.setStatusBar(this, darkStatusBar, statusColor, darkNavigationBar, navigationColor)

fun Activity.getColorfromAttr(attr: Int) = StatusBarUtils.getThemeColor(this, attr)

fun FragmentManager.addFragment(containerId: Int, fragment: Fragment, tag: String) {
    beginTransaction().add(containerId, fragment, tag).commit()
}

fun FragmentManager.show(fragment: Fragment) {
    beginTransaction().show(fragment).commit()
}

fun FragmentManager.hide(fragment: Fragment) {
    beginTransaction().hide(fragment).commit()
}

/** Hides the fragments that a recreated page brings back under these tags, so that one shows at a time. */
fun FragmentManager.initTags(vararg tags: String) {
    val restored = tags.mapNotNull { findFragmentByTag(it) }
    // One transaction hides every fragment found; on a first creation none exist, so no
    // transaction is made. The caller still has to show the fragment it wants.
    if (restored.isNotEmpty()) beginTransaction().apply { restored.forEach { hide(it) } }.commit()
}
