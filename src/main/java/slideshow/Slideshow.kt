/*
 * Groups the slideshow helpers. SlideControl names AutoPlaySlider, the factory returns
 * GalleryState.getInstance(), and KeepScreenOnListener turns the slider's start and stop into
 * keep-screen calls, so implementers write only those two.
 */
package slideshow

import android.content.Context
import app.gallery.slideshow.AutoPlaySlider
import app.gallery.slideshow.SliderCallback
import gallery.settings.GalleryState

typealias SlideControl = AutoPlaySlider

/** The slideshow settings the detail screens play with. */
object SlideControlFactory {
    @JvmStatic
    fun get(context: Context): GalleryState? = GalleryState.getInstance()
}

/** A slideshow keeps the screen on while it runs. */
interface KeepScreenOnListener : SliderCallback {
    fun onKeepScreenOn()
    fun onKeepScreenOff()

    override fun onStart() = onKeepScreenOn()
    override fun onStop() = onKeepScreenOff()
}
