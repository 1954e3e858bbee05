/*
 * Helpers for the clean UI: a node type constant and a view switcher. The switcher hides the
 * previous view and shows the new one. Only when a previous view existed does it cancel the old
 * fade and return a new one.
 */
@file:JvmName("CleanUIActionKt")

package com.quavitia.tools.filemanager.two.ui.clean

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

const val NODE_LARGE_ = 21

fun Fragment.showIt(lastView: View?, lastAnimation: Job?, showView: View): Job?{
    lastView?.visibility = View.GONE
    showView.visibility = View.VISIBLE
    // With no previous view, the shown view keeps its current alpha and null is returned.
    return if(lastView != null){
        lastAnimation?.cancel()
        lifecycleScope.launchWhenCreated {
            // fade the shown view in from 0.7 to 1.0 alpha
            (7..10).forEach {
                // Four steps 64 ms apart take about 256 ms, and the returned Job lets the next
                // call stop this fade.
                if(isActive){
                    showView.alpha = it/10f
                    delay(64)
                }
            }
        }
    }else null
}
