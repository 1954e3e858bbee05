/*
 * Keeps only weak references to an activity and a global-layout listener, so holding this object
 * keeps neither alive. removeListener detaches the listener from the activity's root view tree
 * observer, then clears both references, so any later call does nothing.
 */
package app.keyboard

import android.app.Activity
import android.view.ViewTreeObserver
import com.quavitia.tools.filemanager.two.keyboardvisibilityevent.KeyboardVisibilityEvent
import java.lang.ref.WeakReference

internal class KeyboardLayoutListenerHolder(
    activity: Activity,
    globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener,
) : KeyboardListener {

    private val activityRef = WeakReference<Activity>(activity)
    private val listenerRef = WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(globalLayoutListener)

    override fun removeListener() {
        val activity = activityRef.get()
        val tempListener = listenerRef.get()
        // If either object was already garbage-collected, detaching is skipped, but both
        // references are still cleared.
        if (activity != null && tempListener != null) {
            KeyboardVisibilityEvent
                .getRootView(activity)
                .viewTreeObserver
                .removeOnGlobalLayoutListener(tempListener)
        }
        activityRef.clear()
        listenerRef.clear()
    }
}
