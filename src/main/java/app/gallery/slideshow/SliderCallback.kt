/*
 * Two callbacks a slideshow's host implements to follow its running state.
 */
package app.gallery.slideshow

/** Told when a slideshow starts and stops. */
interface SliderCallback {
    fun onStart()
    fun onStop()
}
