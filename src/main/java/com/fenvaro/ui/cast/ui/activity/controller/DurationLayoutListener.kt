/*
 * A one-shot layout listener that gives the activity's current-position text a minimum width equal
 * to the total-duration text's width.
 */
package com.fenvaro.ui.cast.ui.activity.controller

import android.app.Activity
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Once the total duration is laid out, the current position's text takes at least its width, so
 * the position does not shift as its digits change.
 */
class DurationLayoutListener(private val totalView: TextView, private val activity: Activity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so it runs only once; setting minWidth starts another layout pass that
        // would otherwise call it again.
        totalView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.findViewById<TextView>(com.fenvaro.ui.cast.R.id.media_current_duration_tv)?.minWidth = totalView.width
    }
}
