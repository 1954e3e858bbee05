/*
 * Spins the image one full turn per second, at a steady speed and without end, through a single
 * ObjectAnimator on the view's rotation property.
 */
package com.fenvaro.cast.screenmirroring.weight

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/** A refresh icon that turns while a refresh runs. */
class RefreshRotateImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    /** Starts turning, or stops when it turns already. */
    fun toggleRefresh() {
        // isStarted is true from start() until cancel(), so a second call stops the spin.
        if (rotation.isStarted) stop() else rotation.start()
    }

    fun stop() {
        // cancel leaves the view at whatever angle it had reached, so the rotation is reset to
        // upright.
        rotation.cancel()
        setRotation(0f)
    }
}
