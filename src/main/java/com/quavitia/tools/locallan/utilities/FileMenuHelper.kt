/*
 * Lets the LAN screens run an action after a step through FileMenuHelper, which calls back at once
 * unless the activity is finishing. LanUiHelper wraps it for open and share, resolving the
 * fragment's activity first, and keeps an active flag that only setActive changes.
 */
package com.quavitia.tools.locallan.utilities

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The single callback that showMenu runs when its step ends.
 */
fun interface FragmentCallbacks {
    fun onDone()
}

/**
 * The steps the LAN screens take before they move on: after a connect, before opening or sharing
 * a file. The app shows its ads there (the ads facade AdHelper); where none is ready the step goes on
 * at once, and the header container stays empty.
 */
object FileMenuHelper {
    fun attachTo(activity: FragmentActivity, fragment: Fragment, container: ViewGroup) {
    }

    /**
     * A finishing activity drops the callback, so the action never runs; otherwise it runs
     * synchronously on the caller's thread.
     */
    fun showMenu(activity: FragmentActivity, callbacks: FragmentCallbacks) {
        if (!activity.isFinishing) callbacks.onDone()
    }
}

/** The server screen's side of FileMenuHelper. */
object LanUiHelper {
    var active = false
        private set

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun attachHeader(activity: FragmentActivity, fragment: Fragment, container: ViewGroup) =
        FileMenuHelper.attachTo(activity, fragment, container)

    fun beforeOpen(fragment: Fragment, action: () -> Unit) = before(fragment, action)

    fun beforeShare(fragment: Fragment, action: () -> Unit) = before(fragment, action)

    /**
     * A fragment not attached to an activity returns here, so the action is dropped without
     * notice.
     */
    private fun before(fragment: Fragment, action: () -> Unit) {
        val activity = fragment.activity ?: return
        FileMenuHelper.showMenu(activity) { action() }
    }
}
