/*
 * Watches device tilt through an OrientationEventListener and requests a new activity orientation
 * when the angle enters fixed bands. A portrait flag makes each switch happen once per band. The
 * listener, toggleOrientation and setPortrait all share that flag, so a manual toggle changes
 * which band the listener next reacts to. Events arrive only between enable and disable.
 */
package player.orientation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

@SuppressLint("SourceLockedOrientationActivity")
class OrientationLocker(private val activity: Activity) {

    private var portrait = true

    private val orientationListener = object : OrientationEventListener(activity) {

        // Angles in the gaps between bands match no branch and change nothing, for example 130 or
        // 300. The value -1, reported for a flat device, is ignored the same way.
        override fun onOrientationChanged(i: Int) {
            if (70 <= i && 110 >= i) {
                if (portrait) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    portrait = false
                }

                return
            }

            // Unlike the band near 0, this band hands rotation back to the sensor instead of
            // fixing portrait.
            if (161 <= i && 200 >= i) {
                if (portrait.not()) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                    portrait = true
                }
            } else if (251 <= i && 290 >= i) {
                if (portrait) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    portrait = false
                }

                return
            } else if ((340 <= i && 360 >= i) || (i in 0..19)) {
                if (portrait.not()) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    portrait = true
                }
            }
        }

    }

    fun disable() = orientationListener.disable()

    fun enable() = orientationListener.enable()

    fun isPortrait() = portrait

    /**
     * Updates the flag only and requests no orientation.
     */
    fun setPortrait(portrait: Boolean) {
        this.portrait = portrait
    }

    fun toggleOrientation() {
        if (portrait) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        portrait = portrait.not()
    }

}
