/*
 * Four abstract actions with no defaults, so an implementer must provide every button's handler.
 */
package callback

/** The buttons of the audio notification. */
interface NotificationCallback {
    fun playOrResume()

    fun pause()

    fun playNext()

    fun playPrevious()
}
