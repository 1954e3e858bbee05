/*
 * Four abstract transport commands with no defaults, so an implementer must handle all four.
 */
package callback

/** The media session's transport controls (headset, lock screen). */
interface MediaSessionCallback {
    fun onMediaPlay()

    fun onMediaPause()

    fun onMediaNext()

    fun onMediaPrevious()
}
