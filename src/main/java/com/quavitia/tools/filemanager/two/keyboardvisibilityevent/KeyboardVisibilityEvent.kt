/*
 * Decides whether the soft keyboard is open by comparing the root view's height with the window's
 * visible frame. It turns global-layout callbacks into open/close events that fire only on a
 * change. setEventListener ties a registration to a lifecycle, while registerEventListener leaves
 * removal to the caller through the returned KeyboardListener. KeyboardUtil hides or shows the
 * keyboard through InputMethodManager.
 */
package com.quavitia.tools.filemanager.two.keyboardvisibilityevent

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.keyboard.KeyboardLayoutListenerHolder
import app.keyboard.KeyboardListener

/** Told when the soft keyboard opens or closes. */
interface KeyboardVisibilityListener {
    fun onVisibilityChanged(isOpen: Boolean)
}

/**
 * Watches an activity's content for the soft keyboard: it counts as open when it covers more than
 * 15 % of the root view.
 */
object KeyboardVisibilityEvent {

    fun getRootView(activity: Activity): View = activity.findViewById<View>(android.R.id.content)!!.rootView

    fun isKeyboardVisible(activity: Activity): Boolean {
        val root = getRootView(activity)
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        // For example, a 2000 px root with a 1200 px visible frame leaves an 800 px gap, which
        // exceeds 300 (15 %), so the keyboard is open; a 100 px gap stays below the threshold.
        return root.height - visible.height() > root.height * 0.15
    }

    /** Listens while [owner] lives; stops when it is destroyed. */
    fun setEventListener(activity: Activity, owner: LifecycleOwner, listener: KeyboardVisibilityListener) {
        val registered = registerEventListener(activity, listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Removal happens only on destroy, so the listener keeps firing while the owner is
                // stopped.
                registered.removeListener()
            }
        })
    }

    fun registerEventListener(activity: Activity, listener: KeyboardVisibilityListener): KeyboardListener {
        val root = getRootView(activity)
        // Starts from the current state, so the first callback fires on a real change and not on
        // registration.
        var wasOpen = isKeyboardVisible(activity)
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val isOpen = isKeyboardVisible(activity)
            if (isOpen != wasOpen) {
                wasOpen = isOpen
                listener.onVisibilityChanged(isOpen)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return KeyboardLayoutListenerHolder(activity, layoutListener)
    }
}

object KeyboardUtil {
    fun hideKeyboard(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    fun hideKeyboard(activity: Activity) {
        // Does nothing when no view in the activity has focus.
        activity.currentFocus?.let { hideKeyboard(activity, it) }
    }

    fun hideSoftInput(context: Context, view: View) = hideKeyboard(context, view)

    fun showSoftInput(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
