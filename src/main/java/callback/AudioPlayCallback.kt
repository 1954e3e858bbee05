/*
 * Declares the one notice the player sends the audio service, that playback stopped.
 */
package callback

/** What the player tells the background audio service. */
interface AudioPlayCallback {
    fun onPlaybackStopped()
}
